// Stands in for the map runtime (not served): a KML tour over its core tour, telling its listeners of each status change.
package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.internal.jni.CoreKMLTour;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class KmlTour {
  private final CoreKMLTour mCoreKMLTour;
  private final List<KmlTourStatusChangedListener> mStatusChangedListeners = new CopyOnWriteArrayList<>();

  public KmlTour(CoreKMLTour coreKMLTour) {
    mCoreKMLTour = coreKMLTour;
    coreKMLTour.setStatusChangedCallbackListener(status -> {
      KmlTourStatusChangedEvent event = new KmlTourStatusChangedEvent(this, status);
      for (KmlTourStatusChangedListener listener : mStatusChangedListeners) {
        listener.statusChanged(event);
      }
    });
  }

  public CoreKMLTour getInternal() {
    return mCoreKMLTour;
  }

  public void addStatusChangedListener(KmlTourStatusChangedListener listener) {
    mStatusChangedListeners.add(listener);
  }

  public boolean removeStatusChangedListener(KmlTourStatusChangedListener listener) {
    return mStatusChangedListeners.remove(listener);
  }
}
