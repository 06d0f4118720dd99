// Stands in for the map runtime (not served): a portal's helper services as read from its JSON, with the keys
// that were not read kept aside (transient: written back by PortalJsonHelper, not as fields).
package com.esri.arcgisruntime.portal;

import java.util.List;
import java.util.Map;

public final class HelperServices {
  private final SimpleHelperService mAnalysis;
  private final SimpleHelperService mAsyncClosestFacility;
  private final SimpleHelperService mAsyncLocationAllocation;
  private final SimpleHelperService mAsyncODCostMatrix;
  private final SimpleHelperService mAsyncRoute;
  private final SimpleHelperService mAsyncServiceArea;
  private final SimpleHelperService mAsyncVRP;
  private final SimpleHelperService mClosestFacility;
  private final SimpleHelperService mElevation;
  private final SimpleHelperService mElevationSync;
  private final SimpleHelperService mGeoenrichment;
  private final SimpleHelperService mGeometry;
  private final SimpleHelperService mHydrology;
  private final SimpleHelperService mLocationTracking;
  private final SimpleHelperService mPrintTask;
  private final SimpleHelperService mRoute;
  private final SimpleHelperService mServiceArea;
  private final SimpleHelperService mSyncVRP;
  private final SimpleHelperService mTraffic;
  private final List<ElevationServiceInfo> mDefaultElevationLayers;
  private final List<GeocodeServiceInfo> mGeocode;
  private final transient Map<String, Object> mUnknownPortalProperties;
  private final transient Map<String, Object> mUnknownHelperProperties;

  public HelperServices(SimpleHelperService analysis, SimpleHelperService asyncClosestFacility,
      SimpleHelperService asyncLocationAllocation, SimpleHelperService asyncODCostMatrix, SimpleHelperService asyncRoute,
      SimpleHelperService asyncServiceArea, SimpleHelperService asyncVRP, SimpleHelperService closestFacility,
      SimpleHelperService elevation, SimpleHelperService elevationSync, SimpleHelperService geoenrichment,
      SimpleHelperService geometry, SimpleHelperService hydrology, SimpleHelperService locationTracking,
      SimpleHelperService printTask, SimpleHelperService route, SimpleHelperService serviceArea,
      SimpleHelperService syncVRP, SimpleHelperService traffic, List<ElevationServiceInfo> defaultElevationLayers,
      List<GeocodeServiceInfo> geocode, Map<String, Object> unknownPortalProperties,
      Map<String, Object> unknownHelperProperties) {
    mAnalysis = analysis;
    mAsyncClosestFacility = asyncClosestFacility;
    mAsyncLocationAllocation = asyncLocationAllocation;
    mAsyncODCostMatrix = asyncODCostMatrix;
    mAsyncRoute = asyncRoute;
    mAsyncServiceArea = asyncServiceArea;
    mAsyncVRP = asyncVRP;
    mClosestFacility = closestFacility;
    mElevation = elevation;
    mElevationSync = elevationSync;
    mGeoenrichment = geoenrichment;
    mGeometry = geometry;
    mHydrology = hydrology;
    mLocationTracking = locationTracking;
    mPrintTask = printTask;
    mRoute = route;
    mServiceArea = serviceArea;
    mSyncVRP = syncVRP;
    mTraffic = traffic;
    mDefaultElevationLayers = defaultElevationLayers;
    mGeocode = geocode;
    mUnknownPortalProperties = unknownPortalProperties;
    mUnknownHelperProperties = unknownHelperProperties;
  }

  /**
   * Only the two maps of keys that were not read have getters here, while the runtime's
   * HelperServices also gives each service.
   */
  public Map<String, Object> getUnknownPortalProperties() {
    return mUnknownPortalProperties;
  }

  public Map<String, Object> getUnknownHelperProperties() {
    return mUnknownHelperProperties;
  }

  /** A helper service given by its URL. */
  public static final class SimpleHelperService {
    private String mUrl;
  }
}
