// Stands in for the map runtime (not served): a map of a basemap and operational layers. Loading
// (started when a MapView shows it) loads its layers. Its spatial reference is Web Mercator, the
// reference of the tiled basemaps it is given here.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadableBase;

public class ArcGISMap extends LoadableBase {
  private final LayerList mOperationalLayers = new LayerList(this);
  private volatile Basemap mBasemap;
  private volatile double mMaxScale;

  public ArcGISMap(Basemap basemap) {
    super(false);
    mBasemap = basemap;
  }

  public void setBasemap(Basemap basemap) {
    mBasemap = basemap;
    if (getLoadStatus() != LoadStatus.NOT_LOADED && basemap != null) {
      basemap.mBaseLayer.loadAsync();
    }
  }

  public Basemap getBasemap() {
    return mBasemap;
  }

  public LayerList getOperationalLayers() {
    return mOperationalLayers;
  }

  /**
   * Fixed at Web Mercator even before loading, unlike the runtime's map, which takes it from its
   * basemap once loaded and gives null before.
   */
  public SpatialReference getSpatialReference() {
    return SpatialReferences.getWebMercator();
  }

  /** The largest scale (least denominator) a view may zoom in to; 0 for no limit. */
  public double getMaxScale() {
    return mMaxScale;
  }

  public void setMaxScale(double maxScale) {
    mMaxScale = maxScale;
  }

  @Override
  protected void onLoad() {
    if (mBasemap != null) {
      mBasemap.mBaseLayer.loadAsync();
    }
    mOperationalLayers.loadAll();
  }
}
