// Stands in for the map runtime (not served): checks on arguments of public calls, each refusing a bad value with an
// IllegalArgumentException that names the parameter.
package com.esri.arcgisruntime.internal.util;

public final class ArgumentChecker {
  private ArgumentChecker() {
  }

  public static void checkNotNull(Object value, String name) {
    if (value == null) {
      throw new IllegalArgumentException("Parameter " + name + " must not be null");
    }
  }

  public static void checkNotEmpty(String value, String name) {
    if (!StringUtil.isNotEmpty(value)) {
      throw new IllegalArgumentException("Parameter " + name + " must not be null or empty");
    }
  }

  public static void checkNotEmpty(Iterable<?> values, String name) {
    if (values == null || !values.iterator().hasNext()) {
      throw new IllegalArgumentException("Parameter " + name + " must not be null or empty");
    }
  }

  public static void checkNonNegative(long value, String name) {
    if (value < 0) {
      throw new IllegalArgumentException("Parameter " + name + " must not be negative");
    }
  }

  public static void checkInRange(long value, String name, long min, long max) {
    if (value < min || value > max) {
      throw new IllegalArgumentException("Parameter " + name + " must be between " + min + " and " + max);
    }
  }
}
