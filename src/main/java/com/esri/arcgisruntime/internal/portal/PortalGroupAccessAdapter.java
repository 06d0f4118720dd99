/*
 * Maps a JSON string to the PortalGroup.Access constant whose toString matches it exactly, falling
 * back to UNKNOWN.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.portal.PortalGroup;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class PortalGroupAccessAdapter implements JsonDeserializer {
  public PortalGroupAccessAdapter() {
  }

  @Override
  public PortalGroup.Access deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) {
    String jsonString = jsonElement.toString();
    // The element's JSON text is used, so the string "public" arrives as 8 characters including
    // the quotes and is trimmed to public before it is compared with each constant's toString. An
    // empty string has length 2 and goes straight to UNKNOWN, as does any text that matches no
    // constant.
    if (jsonString.length() > 2) { // ignore '"'
      jsonString = jsonString.substring(1, jsonString.length() - 1); // peel off leading and trailing '"'
      for (PortalGroup.Access access : PortalGroup.Access.values()) {
        if (access.toString().equals(jsonString)) {
          return access;
        }
      }
    }
    return PortalGroup.Access.UNKNOWN;
  }
}
