// Stands in for the map runtime (not served): a sublayer of a map image layer.
package com.esri.arcgisruntime.layers;

public class ArcGISMapImageSublayer extends ArcGISSublayer {
  ArcGISMapImageSublayer(String name, boolean visible) {
    super(name, visible);
  }
}
