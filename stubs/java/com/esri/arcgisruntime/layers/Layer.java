// Stands in for the map runtime (not served): a loadable map layer. Nothing is drawn; its
// opacity is only held.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.loadable.LoadableBase;

public abstract class Layer extends LoadableBase {
  private volatile float mOpacity = 1;

  Layer(boolean loadsInBackground) {
    super(loadsInBackground);
  }

  public float getOpacity() {
    return mOpacity;
  }

  public void setOpacity(float opacity) {
    mOpacity = opacity;
  }
}
