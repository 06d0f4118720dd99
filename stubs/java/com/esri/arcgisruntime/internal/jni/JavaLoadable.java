// Stands in for the map runtime (not served): the native core's view of a loadable written in Java: the core sets the three listeners and
// then drives the load.
package com.esri.arcgisruntime.internal.jni;

public interface JavaLoadable {
  void setDoneLoadingCallbackListener(DoneLoadingCallbackListener listener);

  void setLoadStatusChangedCallbackListener(LoadStatusChangedCallbackListener listener);

  void setRequestRequiredCallbackListener(RequestRequiredCallbackListener listener);

  void load();

  void cancelLoad();

  void retryLoad();

  CoreError getLoadError();

  CoreLoadStatus getLoadStatus();
}
