// Stands in for the map runtime (not served): a portal's geocode service, read from its JSON.
package com.esri.arcgisruntime.portal;

public final class GeocodeServiceInfo {
  private String mUrl;
  private String mName;
}
