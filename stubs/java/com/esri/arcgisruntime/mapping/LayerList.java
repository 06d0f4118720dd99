// Stands in for the map runtime (not served): a map's layers, in drawing order. A layer added to
// a map that has started loading is loaded too.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.Loadable;
import java.util.AbstractList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LayerList extends AbstractList<Layer> {
  private final Loadable mOwner;
  private final List<Layer> mLayers = new CopyOnWriteArrayList<>();

  LayerList(Loadable owner) {
    mOwner = owner;
  }

  @Override
  public Layer get(int index) {
    return mLayers.get(index);
  }

  @Override
  public int size() {
    return mLayers.size();
  }

  @Override
  public void add(int index, Layer layer) {
    mLayers.add(index, layer);
    if (mOwner.getLoadStatus() != LoadStatus.NOT_LOADED) {
      layer.loadAsync();
    }
  }

  @Override
  public Layer set(int index, Layer layer) {
    Layer old = mLayers.set(index, layer);
    if (mOwner.getLoadStatus() != LoadStatus.NOT_LOADED) {
      layer.loadAsync();
    }
    return old;
  }

  @Override
  public Layer remove(int index) {
    return mLayers.remove(index);
  }

  void loadAll() {
    for (Layer layer : mLayers) {
      layer.loadAsync();
    }
  }
}
