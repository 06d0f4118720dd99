/*
 * Round-trips portal JSON through JsonUtil. HelperServices must serialise back to the same JSON
 * tree, and PortalGroup's Access and SortField enums map from exact strings, with anything else
 * falling back to UNKNOWN.
 */
package com.esri.arcgisruntime.internal.portal;

import static org.junit.Assert.assertEquals;

import com.esri.arcgisruntime.internal.util.JsonUtil;
import com.esri.arcgisruntime.portal.HelperServices;
import com.esri.arcgisruntime.portal.PortalGroup;
import com.google.gson.JsonParser;

import org.junit.Test;

public class PortalJsonAdaptersTest {

  @Test
  public void helperServicesAreReadAndWrittenBackKeepingUnknownKeys() {
    // customTool and orgFlag are not among the named services, yet they must survive the round
    // trip.
    String json = "{\"route\":{\"url\":\"https://h/route\"},\"geoenrichment\":{\"url\":\"https://h/ge\"},"
        + "\"geocode\":[{\"url\":\"https://h/geocode\",\"name\":\"World\"}],"
        + "\"defaultElevationLayers\":[{\"url\":\"https://h/elev\",\"layerType\":\"Tiled\"}],"
        + "\"customTool\":{\"url\":\"https://h/tool\",\"level\":2},\"orgFlag\":true}";
    HelperServices services = JsonUtil.fromJson(json, HelperServices.class);
    // Comparing parsed trees makes the check independent of key order and whitespace.
    assertEquals(JsonParser.parseString(json), JsonParser.parseString(JsonUtil.toJson(services)));
    // Absent services stay absent; the two lists come back empty.
    assertEquals(JsonParser.parseString("{\"defaultElevationLayers\":[],\"geocode\":[]}"),
        JsonParser.parseString(JsonUtil.toJson(JsonUtil.fromJson("{}", HelperServices.class))));
  }

  @Test
  public void groupAccessAndSortFieldMatchTheirStringsElseUnknown() {
    assertEquals(PortalGroup.Access.ORG, JsonUtil.fromJson("\"org\"", PortalGroup.Access.class));
    // Matching is exact and case-sensitive: an empty string and "ORG" both give UNKNOWN, and a
    // number read as SortField also gives UNKNOWN instead of failing.
    assertEquals(PortalGroup.Access.UNKNOWN, JsonUtil.fromJson("\"\"", PortalGroup.Access.class));
    assertEquals(PortalGroup.Access.UNKNOWN, JsonUtil.fromJson("\"ORG\"", PortalGroup.Access.class));
    assertEquals(PortalGroup.SortField.AVGRATING, JsonUtil.fromJson("\"avgrating\"", PortalGroup.SortField.class));
    assertEquals(PortalGroup.SortField.UNKNOWN, JsonUtil.fromJson("12", PortalGroup.SortField.class));
  }
}
