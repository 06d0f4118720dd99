// Stands in for the map runtime (not served): a core error made on the Java side, from a failure or from a code.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.CoreErrorDomain;

public final class UserDefinedCoreError extends CoreError {
  public UserDefinedCoreError(Throwable failure) {
    super(0, CoreErrorDomain.ARCGISRUNTIME, failure);
  }

  public UserDefinedCoreError(int errorCode, CoreErrorDomain domain) {
    super(errorCode, domain, null);
  }
}
