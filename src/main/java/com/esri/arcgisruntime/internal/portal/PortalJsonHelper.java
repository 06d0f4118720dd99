/*
 * Splits the JSON keys an adapter leaves unread into a portal map and a helper map, then adds both
 * maps back onto a JsonObject when the object is written. splitUnknownProperties runs while
 * reading. writeUnknownProperties runs while writing and uses the two maps that a HelperServices
 * object returns, so those keys survive a read and write round trip.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.portal.HelperServices;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Keeps the portal JSON keys that an adapter does not read, so that writing the object back gives
 * them again.
 */
public final class PortalJsonHelper {

  /**
   * A private constructor stops instances from being made; every member is static.
   */
  private PortalJsonHelper() {
  }

  /**
   * Keys named in unsupportedPropertyNames are properties of the portal that this API does not
   * model; they go to portalProperties. Every other unknown key goes to helperProperties.
   */
  public static void splitUnknownProperties(String[] unsupportedPropertyNames,
      Map<String, JsonElement> unknownProperties, Map<String, Object> portalProperties,
      Map<String, Object> helperProperties) {
    // Wraps the array as a list so contains can test each key. With an empty array, every key goes
    // to helperProperties.
    List<String> portalNames = Arrays.asList(unsupportedPropertyNames);
    for (Map.Entry<String, JsonElement> entry : unknownProperties.entrySet()) {
      if (portalNames.contains(entry.getKey())) {
        // Values are stored as the same JsonElement objects, which writeProperties later casts
        // back.
        portalProperties.put(entry.getKey(), entry.getValue());
      } else {
        helperProperties.put(entry.getKey(), entry.getValue());
      }
    }
  }

  public static void writeUnknownProperties(HelperServices helperServices, JsonObject json) {
    writeProperties(helperServices.getUnknownPortalProperties(), json);
    // Portal keys are written first and helper keys second. JsonObject.add replaces an existing
    // member, so a key present in both maps ends up with the helper value.
    writeProperties(helperServices.getUnknownHelperProperties(), json);
  }

  private static void writeProperties(Map<String, Object> properties, JsonObject json) {
    for (Map.Entry<String, Object> entry : properties.entrySet()) {
      // A value that is not a JsonElement throws ClassCastException here; splitUnknownProperties
      // only ever puts JsonElement values.
      json.add(entry.getKey(), (JsonElement) entry.getValue());
    }
  }
}
