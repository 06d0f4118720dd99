/*
 * Converts the portal's helper-services JSON object to a HelperServices value and back.
 * deserialize walks each top-level key once, filling one field for each known service name and two
 * lists for the elevation-layer and geocode arrays, and collects every other key.
 * PortalJsonHelper.splitUnknownProperties then divides those leftover keys into the two property
 * maps stored on the result. serialize builds the tree with its own Gson instance and hands both
 * the source and the tree to PortalJsonHelper.writeUnknownProperties. The class implements the raw
 * Gson interfaces, so the Object overload of serialize is the one Gson calls.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.internal.util.JsonUtil;
import com.esri.arcgisruntime.portal.ElevationServiceInfo;
import com.esri.arcgisruntime.portal.GeocodeServiceInfo;
import com.esri.arcgisruntime.portal.HelperServices;
import com.esri.arcgisruntime.portal.HelperServices.SimpleHelperService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public final class HelperServicesAdapter implements JsonSerializer, JsonDeserializer {

  /**
   * Empty, and passed as the name list to splitUnknownProperties when the leftover keys are
   * divided into the portal and helper maps.
   */
  private static final String[] UNSUPPORTED_PROPERTY_NAMES = {
  };

  /**
   * Serialization goes through this instance rather than through the context, and it is built with
   * JsonUtil.AdapterFactory.
   */
  private final Gson mGson;

  public HelperServicesAdapter() {
    mGson = new GsonBuilder().registerTypeAdapterFactory(new JsonUtil.AdapterFactory()).create();
  }

  @Override
  public HelperServices deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) {
    // Any service whose key is absent stays null in the result. The two lists start empty, so a
    // missing array yields an empty list rather than null.
    SimpleHelperService analysis = null;
    SimpleHelperService asyncClosestFacility = null;
    SimpleHelperService asyncLocationAllocation = null;
    SimpleHelperService asyncODCostMatrix = null;
    SimpleHelperService asyncRoute = null;
    SimpleHelperService asyncServiceArea = null;
    SimpleHelperService asyncVRP = null;
    SimpleHelperService closestFacility = null;
    SimpleHelperService elevation = null;
    SimpleHelperService elevationSync = null;
    SimpleHelperService geoEnrichment = null;
    SimpleHelperService geometry = null;
    SimpleHelperService hydrology = null;
    SimpleHelperService locationTracking = null;
    SimpleHelperService printTask = null;
    SimpleHelperService route = null;
    SimpleHelperService serviceArea = null;
    SimpleHelperService syncVRP = null;
    SimpleHelperService traffic = null;

    List<ElevationServiceInfo> defaultElevationLayers = new ArrayList<>();
    List<GeocodeServiceInfo> geocode = new ArrayList<>();

    // getAsJsonObject throws if the element is not a JSON object.
    Set<Entry<String, JsonElement>> jsonEntrySet = jsonElement.getAsJsonObject().entrySet();
    // Sized for the case where every key is unknown.
    Map<String, JsonElement> unsupportedProperties = new Hashtable<>(jsonEntrySet.size());

    // Keys are compared exactly and case-sensitively, so the lowercase key "geoenrichment" fills
    // the geoEnrichment field. For example, {"route":{...},"geocode":[a,b],"extra":1} sets route,
    // gives geocode two entries, leaves the other services null and puts "extra" into
    // unsupportedProperties.
    for (Entry<String, JsonElement> entry : jsonEntrySet) {
      String key = entry.getKey();
      if (key.equals("analysis")) {
        analysis = context.deserialize(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("asyncClosestFacility")) {
        asyncClosestFacility = context.deserialize(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("asyncLocationAllocation")) {
        asyncLocationAllocation = context.deserialize(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("asyncODCostMatrix")) {
        asyncODCostMatrix = context.deserialize(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("asyncRoute")) {
        asyncRoute = context.deserialize(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("asyncServiceArea")) {
        asyncServiceArea = context.deserialize(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("asyncVRP")) {
        asyncVRP = context.deserialize(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("closestFacility")) {
        closestFacility = context.deserialize(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("elevation")) {
        elevation = context.deserialize(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("elevationSync")) {
        elevationSync = context.deserialize(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("geoenrichment")) {
        geoEnrichment = context.deserialize(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("geometry")) {
        geometry = context.deserialize(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("hydrology")) {
        hydrology = context.deserialize(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("locationTracking")) {
        locationTracking = context.deserialize(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("printTask")) {
        printTask = context.deserialize(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("route")) {
        route = context.deserialize(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("serviceArea")) {
        serviceArea = context.deserialize(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("syncVRP")) {
        syncVRP = context.deserialize(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("traffic")) {
        traffic = context.deserialize(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("defaultElevationLayers")) {
        // The array is deserialized through the context and appended, so the list keeps the JSON
        // order.
        defaultElevationLayers.addAll(Arrays.asList(
            (ElevationServiceInfo[]) context.deserialize(entry.getValue(), ElevationServiceInfo[].class)));
      } else if (key.equals("geocode")) {
        geocode.addAll(Arrays.asList(
            (GeocodeServiceInfo[]) context.deserialize(entry.getValue(), GeocodeServiceInfo[].class)));
      } else {
        // Unknown keys keep their raw JsonElement, unparsed.
        unsupportedProperties.put(key, entry.getValue());
      }
    }

    // Both maps are filled by splitUnknownProperties from the leftover keys and then passed to the
    // HelperServices constructor.
    Map<String, Object> portalProperties = new HashMap<>(unsupportedProperties.size());
    Map<String, Object> helperProperties = new HashMap<>(unsupportedProperties.size());
    PortalJsonHelper.splitUnknownProperties(UNSUPPORTED_PROPERTY_NAMES, unsupportedProperties, portalProperties,
        helperProperties);

    return new HelperServices(analysis, asyncClosestFacility, asyncLocationAllocation, asyncODCostMatrix, asyncRoute,
        asyncServiceArea, asyncVRP, closestFacility, elevation, elevationSync, geoEnrichment, geometry,
        hydrology, locationTracking, printTask, route, serviceArea, syncVRP, traffic, defaultElevationLayers, geocode,
        portalProperties, helperProperties);
  }

  /**
   * This method does not override the raw interface method; it is reached through the Object
   * overload below. The tree from mGson is cast to JsonObject, which assumes a non-null source
   * that serializes to an object.
   */
  public JsonElement serialize(HelperServices src, Type type, JsonSerializationContext context) {
    JsonObject json = (JsonObject) mGson.toJsonTree(src);
    PortalJsonHelper.writeUnknownProperties(src, json);
    return json;
  }

  @Override
  public JsonElement serialize(Object src, Type type, JsonSerializationContext context) {
    // Bridges Gson's raw call to the typed method, and a source of any other type fails with a
    // ClassCastException.
    return serialize((HelperServices) src, type, context);
  }
}
