// Stands in for the map runtime (not served): the layers under a map's operational layers.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;
import java.util.Collections;
import java.util.List;

public class Basemap {
  final Layer mBaseLayer;

  public Basemap(Layer baseLayer) {
    mBaseLayer = baseLayer;
  }

  /**
   * Gives a fixed one-layer list that cannot be added to, unlike the runtime's editable LayerList.
   */
  public List<Layer> getBaseLayers() {
    return Collections.singletonList(mBaseLayer);
  }
}
