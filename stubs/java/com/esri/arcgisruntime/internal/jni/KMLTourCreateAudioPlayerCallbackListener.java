// Stands in for the map runtime (not served): the native core's request for an audio player for a sound source.
package com.esri.arcgisruntime.internal.jni;

public interface KMLTourCreateAudioPlayerCallbackListener {
  void createAudioPlayer(String source);
}
