/*
 * Shows a short toast from any thread.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast; a call from a background thread is posted to the main thread.
 */
public abstract class ToastHelper {

    public static void show(final Context context, final String message) {
        // Off the main thread the call posts itself to the main thread, and that second run takes
        // the branch below, since a Toast needs a looper thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(context, message));
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
