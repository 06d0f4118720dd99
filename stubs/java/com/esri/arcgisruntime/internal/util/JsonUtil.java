// Stands in for the map runtime (not served): the runtime's Gson. Portal JSON keys are the runtime's field names
// without their "m" prefix (mExpDate is "expDate"); the portal adapters are registered on it.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.portal.HelperServicesAdapter;
import com.esri.arcgisruntime.internal.portal.PortalGroupAccessAdapter;
import com.esri.arcgisruntime.internal.portal.PortalGroupSortFieldAdapter;
import com.esri.arcgisruntime.portal.HelperServices;
import com.esri.arcgisruntime.portal.PortalGroup;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public final class JsonUtil {
  // Adapters registered later take precedence over the factory.
  private static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(new AdapterFactory())
      .registerTypeAdapter(PortalGroup.Access.class, new PortalGroupAccessAdapter())
      .registerTypeAdapter(PortalGroup.SortField.class, new PortalGroupSortFieldAdapter())
      .registerTypeAdapter(HelperServices.class, new HelperServicesAdapter()).create();

  private JsonUtil() {
  }

  public static <T> T fromJson(String json, Type type) {
    return GSON.fromJson(json, type);
  }

  public static String toJson(Object value) {
    return GSON.toJson(value);
  }

  /** Reads and writes the runtime's classes with Gson's own adapter, renaming their keys. */
  public static final class AdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
      Class<? super T> rawType = type.getRawType();
      if (rawType.isEnum() || !rawType.getName().startsWith("com.esri.arcgisruntime.")) {
        return null;
      }
      TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
      TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
      Map<String, String> jsonNames = new HashMap<>();
      Map<String, String> fieldNames = new HashMap<>();
      for (Class<?> c = rawType; c != null; c = c.getSuperclass()) {
        for (Field field : c.getDeclaredFields()) {
          String name = field.getName();
          if (name.length() > 1 && name.charAt(0) == 'm' && Character.isUpperCase(name.charAt(1))) {
            String jsonName = Character.toLowerCase(name.charAt(1)) + name.substring(2);
            jsonNames.put(name, jsonName);
            fieldNames.put(jsonName, name);
          }
        }
      }
      return new TypeAdapter<T>() {
        @Override
        public void write(JsonWriter out, T value) throws IOException {
          elementAdapter.write(out, rename(delegate.toJsonTree(value), jsonNames));
        }

        @Override
        public T read(JsonReader in) throws IOException {
          return delegate.fromJsonTree(rename(elementAdapter.read(in), fieldNames));
        }
      };
    }

    private static JsonElement rename(JsonElement element, Map<String, String> names) {
      if (!element.isJsonObject()) {
        return element;
      }
      JsonObject renamed = new JsonObject();
      for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
        renamed.add(names.getOrDefault(entry.getKey(), entry.getKey()), entry.getValue());
      }
      return renamed;
    }
  }
}
