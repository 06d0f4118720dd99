// Stands in for the map runtime (not served): a sublayer of a map service, as its service JSON
// describes it (name, default visibility, child sublayers).
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.loadable.LoadableBase;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ArcGISSublayer extends LoadableBase {
  private final String mName;
  private volatile boolean mVisible;
  private final List<ArcGISSublayer> mSublayers = new CopyOnWriteArrayList<>();

  ArcGISSublayer(String name, boolean visible) {
    super(false);
    mName = name;
    mVisible = visible;
  }

  public String getName() {
    return mName;
  }

  public boolean isVisible() {
    return mVisible;
  }

  public void setVisible(boolean visible) {
    mVisible = visible;
  }

  public List<ArcGISSublayer> getSublayers() {
    return mSublayers;
  }

  /** Its description came with the layer's service JSON: nothing more to fetch. */
  @Override
  protected void onLoad() {
  }
}
