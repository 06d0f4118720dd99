// Stands in for the map runtime (not served): the native core's handle on an audio player, through which the tour controller commands it.
package com.esri.arcgisruntime.internal.jni;

public final class CoreKMLAudioPlayer {
  private KMLAudioPlayerCallbackListener mCallbackListener;

  public void setCallbackListener(KMLAudioPlayerCallbackListener listener) {
    mCallbackListener = listener;
  }

  KMLAudioPlayerCallbackListener getCallbackListener() {
    return mCallbackListener;
  }
}
