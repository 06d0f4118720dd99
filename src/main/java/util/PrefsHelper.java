/*
 * A thin wrapper over the SharedPreferences file named after the package, opened in private mode.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's private preferences.
 */
public class PrefsHelper {

    private final SharedPreferences preferences;

    private PrefsHelper(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Reads and writes the preferences of the context's application, which the platform keeps as
     * one object.
     */
    public static PrefsHelper getInstance(Context context) {
        return new PrefsHelper(context.getApplicationContext());
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public String getString(String key) {
        // Returns null when the key is absent.
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a later getString
        // sees the value immediately.
        preferences.edit().putString(key, value).apply();
    }
}
