/*
 * Maps a JSON string to the PortalGroup.SortField constant whose toString matches it exactly,
 * falling back to UNKNOWN.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.portal.PortalGroup;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class PortalGroupSortFieldAdapter implements JsonDeserializer {
  public PortalGroupSortFieldAdapter() {
  }

  @Override
  public PortalGroup.SortField deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) {
    String jsonString = jsonElement.toString();
    // The element's JSON text is used, so the string "title" arrives as 7 characters including the
    // quotes and is trimmed to title before it is compared with each constant's toString. An empty
    // string has length 2 and goes straight to UNKNOWN, as does any text that matches no constant.
    if (jsonString.length() > 2) { // ignore '"'
      jsonString = jsonString.substring(1, jsonString.length() - 1); // peel off leading and trailing '"'
      for (PortalGroup.SortField field : PortalGroup.SortField.values()) {
        if (field.toString().equals(jsonString)) {
          return field;
        }
      }
    }
    return PortalGroup.SortField.UNKNOWN;
  }
}
