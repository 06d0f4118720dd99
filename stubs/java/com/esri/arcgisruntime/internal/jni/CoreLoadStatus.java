// Stands in for the map runtime (not served): the native core's load states.
package com.esri.arcgisruntime.internal.jni;

public enum CoreLoadStatus {
  NOTLOADED, LOADING, LOADED, FAILEDTOLOAD
}
