// Stands in for the map runtime (not served): the native core's report of a tour position, in seconds.
package com.esri.arcgisruntime.internal.jni;

public interface KMLTourCurrentPositionChangedCallbackListener {
  void currentPositionChanged(double currentPosition);
}
