/*
 * Helpers that the Robolectric tests share, all run on the test thread. await is the one waiting
 * primitive: it idles the main looper, then tests the condition, up to 400 times with 25 ms sleeps
 * between. next, signIn and mapView build on it, so each of them gives up after about 10 s and
 * reports that as null rather than failing. signIn chains a fresh launcher form, submitLogin and
 * next, which builds and sets up the activity the form started.
 */
package support;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.vallelia.jiogis.onm.LoginActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.map.MapFragment;
import app.map.ViewIds;
import backend.BackendServer;

/** Drives the app's screens in tests: signs in through the login form, waits for background work. */
public final class Screens {

    private Screens() {
    }

    /** The backend stand-in, running for a test class (use as a @ClassRule). */
    public static final class Backend extends ExternalResource {
        @Override
        protected void before() throws Exception {
            BackendServer.start();
        }

        @Override
        protected void after() {
            BackendServer.stop();
        }
    }

    /** Runs the main looper until the condition holds, giving background requests up to 10 s. */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            // The looper is idled first, so work posted by earlier calls runs before the condition
            // is read.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // 400 rounds of 25 ms give about 10 s, plus whatever time the looper work takes.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller and stops waiting, reporting false.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Types into the login form and presses the button, as a user does. */
    public static void submitLogin(Activity login, String user, String password) {
        login.<TextView>findViewById(ViewIds.usernameField).setText(user);
        login.<TextView>findViewById(ViewIds.passwordField).setText(password);
        login.findViewById(ViewIds.loginButton).performClick();
    }

    /** The activity that the given one started next, created and resumed; null if none started in time. */
    public static Activity next(Activity from) {
        Intent[] started = new Intent[1];
        // The one-element array keeps the intent the lambda took, because getNextStartedActivity
        // removes it from the queue and a second call would miss it.
        if (!await(() -> (started[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null)) {
            return null;
        }
        try {
            // An intent naming a class that cannot be loaded fails the test as an AssertionError.
            Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
            // The intent is passed on so that the new activity sees its extras; setup creates,
            // starts and resumes it.
            return Robolectric.buildActivity(type, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs in from the launcher screen and returns the screen that opens (MapActivity for a viewer). */
    public static Activity signIn(String user, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submitLogin(login, user, password);
        return next(login);
    }

    /** The map screen's MapView once the presenter has put its overlays on it (null if not in time). */
    public static MapView mapView(Activity mapActivity) {
        // The caller must pass the map activity, a FragmentActivity holding a MapFragment under
        // the tag "ONMRFS"; anything else fails at the casts.
        MapView map = ((MapFragment) ((FragmentActivity) mapActivity).getSupportFragmentManager().findFragmentByTag("ONMRFS")).getMapView();
        // Only exactly seven overlays count as ready; any other count keeps the wait going until
        // it gives null.
        return await(() -> map.getGraphicsOverlays().size() == 7) ? map : null;
    }

    /** A finger on the view's centre for the given time, then lifted: a tap (0) or a long press (1000). */
    public static void press(View view, long millis) {
        long down = SystemClock.uptimeMillis();
        // Touch coordinates are relative to the view, so its centre is half its width and height;
        // a view not yet laid out gets (0, 0).
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling the looper for the hold time advances the clock, so a 1000 ms hold passes
        // Android's long-press timeout, while 0 gives a tap.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The further 400 ms lets the click posted on release and other delayed callbacks run.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }
}
