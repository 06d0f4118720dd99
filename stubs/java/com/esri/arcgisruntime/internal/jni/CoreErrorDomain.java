// Stands in for the map runtime (not served): the native core's error domains.
package com.esri.arcgisruntime.internal.jni;

public enum CoreErrorDomain {
  ARCGISRUNTIME
}
