// Stands in for the map runtime (not served): string checks.
package com.esri.arcgisruntime.internal.util;

public final class StringUtil {
  private StringUtil() {
  }

  public static boolean isNotEmpty(String value) {
    return value != null && !value.isEmpty();
  }
}
