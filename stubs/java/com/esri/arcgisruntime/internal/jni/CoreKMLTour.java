// Stands in for the map runtime (not served): the native core's tour: its length in seconds, the sounds it plays from its start, and its status
// (the public KmlTourStatus serves as the core's status here).
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ogc.kml.KmlTourStatus;

import java.util.Arrays;
import java.util.List;

public final class CoreKMLTour {
  private final double mDuration;
  private final List<String> mSoundSources;
  private KmlTourStatus mStatus = KmlTourStatus.NOT_INITIALIZED;
  private KMLTourStatusChangedCallbackListener mStatusChangedCallbackListener;

  public CoreKMLTour(double duration, String... soundSources) {
    mDuration = duration;
    mSoundSources = Arrays.asList(soundSources);
  }

  public void setStatusChangedCallbackListener(KMLTourStatusChangedCallbackListener listener) {
    mStatusChangedCallbackListener = listener;
  }

  public KmlTourStatus getStatus() {
    return mStatus;
  }

  double getDuration() {
    return mDuration;
  }

  List<String> getSoundSources() {
    return mSoundSources;
  }

  void setStatus(KmlTourStatus status) {
    if (mStatus != status) {
      mStatus = status;
      if (mStatusChangedCallbackListener != null) {
        mStatusChangedCallbackListener.statusChanged(status);
      }
    }
  }
}
