// Stands in for the map runtime (not served): a portal's default elevation layer, read from its JSON.
package com.esri.arcgisruntime.portal;

public final class ElevationServiceInfo {
  private String mUrl;
  private String mLayerType;
}
