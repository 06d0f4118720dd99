// Stands in for the map runtime (not served): a loadable's new load status.
package com.esri.arcgisruntime.loadable;

import java.util.EventObject;

public final class LoadStatusChangedEvent extends EventObject {
  private final LoadStatus mNewLoadStatus;

  LoadStatusChangedEvent(Loadable source, LoadStatus newLoadStatus) {
    super(source);
    mNewLoadStatus = newLoadStatus;
  }

  public LoadStatus getNewLoadStatus() {
    return mNewLoadStatus;
  }
}
