// Stands in for the map runtime (not served): the native core's error codes.
package com.esri.arcgisruntime.internal.jni;

public enum CoreErrorType {
  COMMONUSERCANCELED(17);

  private final int mValue;

  CoreErrorType(int value) {
    mValue = value;
  }

  public int getValue() {
    return mValue;
  }
}
