// Stands in for the map runtime (not served): a layer of graphics over the map, in drawing order.
// Nothing is drawn; visibility and opacity are only held.
package com.esri.arcgisruntime.mapping.view;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GraphicsOverlay {
  /**
   * A plain list here, whereas the runtime gives a ListenableList that reports additions and
   * removals.
   */
  private final List<Graphic> mGraphics = new CopyOnWriteArrayList<>();
  private volatile boolean mVisible = true;
  private volatile float mOpacity = 1;

  public List<Graphic> getGraphics() {
    return mGraphics;
  }

  public boolean isVisible() {
    return mVisible;
  }

  public void setVisible(boolean visible) {
    mVisible = visible;
  }

  public void setOpacity(float opacity) {
    mOpacity = opacity;
  }
}
