// Stands in for the map runtime (not served): the native core's error object.
package com.esri.arcgisruntime.internal.jni;

public class CoreError {
  private final int mErrorCode;
  private final CoreErrorDomain mDomain;
  private final Object mUserDefinedFailure;

  protected CoreError(int errorCode, CoreErrorDomain domain, Object userDefinedFailure) {
    mErrorCode = errorCode;
    mDomain = domain;
    mUserDefinedFailure = userDefinedFailure;
  }

  public Object getUserDefinedFailure() {
    return mUserDefinedFailure;
  }
}
