/*
 * Writes debug-level lines under one fixed tag so that they can be filtered together.
 */
package app.logging;

import android.util.Log;

import java.util.Arrays;

/**
 * Debug log lines: the label followed by the values, e.g. "size (w,h) [120, 40]".
 */
public abstract class DebugLog {

    private static final String TAG = "ONM";

    public static void d(String label, Object... values) {
        // Arrays.toString prints a null value as "null" and an empty list of values as "[]".
        Log.d(TAG, label + " " + Arrays.toString(values));
    }
}
