// Stands in for the map runtime (not served): the native core's report of a tour's length, in seconds.
package com.esri.arcgisruntime.internal.jni;

public interface KMLTourTotalDurationChangedCallbackListener {
  void totalDurationChanged(double totalDuration);
}
