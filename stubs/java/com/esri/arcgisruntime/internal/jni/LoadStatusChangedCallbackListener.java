// Stands in for the map runtime (not served): the native core's callback for a load status change.
package com.esri.arcgisruntime.internal.jni;

public interface LoadStatusChangedCallbackListener {
  void loadStatusChanged(CoreLoadStatus status);
}
