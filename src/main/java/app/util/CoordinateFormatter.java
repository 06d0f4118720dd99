/*
 * Fixed-decimal text for display.
 */
package app.util;

import java.util.Locale;

/**
 * Formats coordinates and scales with a fixed number of decimals, e.g. (72.123456, 2) gives
 * "72.12".
 */
public abstract class CoordinateFormatter {

    public static String format(double value, int decimals) {
        // Locale.US keeps the decimal separator a dot on every device.
        return String.format(Locale.US, "%." + decimals + "f", value);
    }
}
