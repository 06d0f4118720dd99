package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.internal.util.JsonUtil;
import com.esri.arcgisruntime.portal.ElevationServiceInfo;
import com.esri.arcgisruntime.portal.GeocodeServiceInfo;
import com.esri.arcgisruntime.portal.HelperServices;
import com.esri.arcgisruntime.portal.HelperServices.SimpleHelperService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Reads a helperServices JSON object into HelperServices and writes it back. Keys it does not
 * recognize are kept rather than dropped.
 */
public final class HelperServicesAdapter implements h7.p_2, h7.h_2 {

  private static final String[] UNSUPPORTED_PROPERTY_NAMES = {
  };

  private final h7.d_2 mGson;

  public HelperServicesAdapter() {
    mGson = new h7.e_2().d(new JsonUtil.AdapterFactory()).b();
  }

  @Override
  public HelperServices deserialize(h7.i_2 jsonElement, Type type, h7.g_2 context) {
    // A service whose key is absent stays null in the result. The two list fields are empty lists
    // instead.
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

    Set<Entry<String, h7.i_2>> jsonEntrySet = jsonElement.j().D();
    // Sized to the entry count, the most unknown keys there can be.
    Map<String, h7.i_2> unsupportedProperties = new Hashtable<>(jsonEntrySet.size());

    for (Entry<String, h7.i_2> entry : jsonEntrySet) {
      String key = entry.getKey();
      if (key.equals("analysis")) {
        analysis = (SimpleHelperService) context.a(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("asyncClosestFacility")) {
        asyncClosestFacility = (SimpleHelperService) context.a(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("asyncLocationAllocation")) {
        asyncLocationAllocation = (SimpleHelperService) context.a(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("asyncODCostMatrix")) {
        asyncODCostMatrix = (SimpleHelperService) context.a(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("asyncRoute")) {
        asyncRoute = (SimpleHelperService) context.a(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("asyncServiceArea")) {
        asyncServiceArea = (SimpleHelperService) context.a(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("asyncVRP")) {
        asyncVRP = (SimpleHelperService) context.a(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("closestFacility")) {
        closestFacility = (SimpleHelperService) context.a(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("elevation")) {
        elevation = (SimpleHelperService) context.a(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("elevationSync")) {
        elevationSync = (SimpleHelperService) context.a(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("geoenrichment")) {
        geoEnrichment = (SimpleHelperService) context.a(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("geometry")) {
        geometry = (SimpleHelperService) context.a(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("hydrology")) {
        hydrology = (SimpleHelperService) context.a(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("locationTracking")) {
        locationTracking = (SimpleHelperService) context.a(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("printTask")) {
        printTask = (SimpleHelperService) context.a(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("route")) {
        route = (SimpleHelperService) context.a(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("serviceArea")) {
        serviceArea = (SimpleHelperService) context.a(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("syncVRP")) {
        syncVRP = (SimpleHelperService) context.a(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("traffic")) {
        traffic = (SimpleHelperService) context.a(entry.getValue(), SimpleHelperService.class);
      } else if (key.equals("defaultElevationLayers")) {
        defaultElevationLayers.addAll(Arrays.asList(
            (ElevationServiceInfo[]) context.a(entry.getValue(), ElevationServiceInfo[].class)));
      } else if (key.equals("geocode")) {
        geocode.addAll(Arrays.asList(
            (GeocodeServiceInfo[]) context.a(entry.getValue(), GeocodeServiceInfo[].class)));
      } else {
        unsupportedProperties.put(key, entry.getValue());
      }
    }

    // PortalJsonHelper fills these two maps from the unrecognized entries, using
    // UNSUPPORTED_PROPERTY_NAMES.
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
   * Known fields are written through mGson, then the unknown properties kept on src are added, so
   * reading and writing keeps them.
   */
  public h7.i_2 serialize(HelperServices src, Type type, h7.o_2 context) {
    h7.l_2 json = (h7.l_2) mGson.A(src);
    PortalJsonHelper.writeUnknownProperties(src, json);
    return json;
  }

  /**
   * Untyped entry point. A src that is not a HelperServices throws ClassCastException.
   */
  @Override
  public h7.i_2 serialize(Object src, Type type, h7.o_2 context) {
    return serialize((HelperServices) src, type, context);
  }
}
