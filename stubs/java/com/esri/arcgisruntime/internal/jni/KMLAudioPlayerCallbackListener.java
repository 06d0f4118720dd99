// Stands in for the map runtime (not served): the native core's commands to an audio player; play takes the tour position in seconds.
package com.esri.arcgisruntime.internal.jni;

public interface KMLAudioPlayerCallbackListener {
  void play(double position);

  void pause();

  void stop();
}
