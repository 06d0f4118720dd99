// Stands in for the map runtime (not served): the native core's callback for a finished load; a null error means loaded.
package com.esri.arcgisruntime.internal.jni;

public interface DoneLoadingCallbackListener {
  void doneLoading(CoreError error);
}
