// Stands in for the map runtime (not served): the null check on arguments of internal classes.
package com.esri.arcgisruntime.internal.util;

public final class ValidationUtil {
  private ValidationUtil() {
  }

  public static void checkNotNull(Object value, String name) {
    if (value == null) {
      throw new IllegalArgumentException("Parameter " + name + " must not be null");
    }
  }
}
