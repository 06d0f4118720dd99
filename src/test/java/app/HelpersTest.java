/*
 * Robolectric tests. One measures a TextView through ViewMeasurer's three modes; the other signs
 * in through LoginModels from ServiceFactory, with a BackendServer started and stopped around it.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.layout.ViewMeasurer;
import app.provider.ServiceFactory;
import backend.BackendServer;
import data.LoginModel;
import support.Screens;

/** The helpers offered to callers, ViewMeasurer and ServiceFactory. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /** At most wraps the content within the limit, exactly takes the limit; a gone view measures 0x0. */
    @Test
    public void viewMeasurerMeasuresAtMostOrExactly() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText("ab");
        // With a 1000 by 1000 limit, the two-letter text measures smaller than the limit in both
        // directions.
        ViewMeasurer.measureAtMost(view, 1000, 1000);
        int width = view.getMeasuredWidth(), height = view.getMeasuredHeight();
        assertTrue(width > 0 && width < 1000 && height > 0 && height < 1000);
        // Forcing only the width to 600 keeps the earlier height, and forcing only the height to
        // 400 keeps the earlier width.
        ViewMeasurer.measureExactWidth(view, 600, 1000);
        assertEquals(600, view.getMeasuredWidth());
        assertEquals(height, view.getMeasuredHeight());
        ViewMeasurer.measureExactHeight(view, 1000, 400);
        assertEquals(width, view.getMeasuredWidth());
        assertEquals(400, view.getMeasuredHeight());
        view.setVisibility(View.GONE);
        // A gone view measures 0x0 even when a height is forced, so the test checks the sum of
        // both sides.
        ViewMeasurer.measureExactHeight(view, 1000, 400);
        assertEquals(0, view.getMeasuredWidth() + view.getMeasuredHeight());
    }

    /** Each get() gives a new login model that signs in on its own. */
    @Test
    public void serviceFactoryGivesANewWorkingLoginModelPerGet() throws Exception {
        BackendServer.start();
        try {
            LoginModel model = ServiceFactory.getInstance().get();
            assertNotSame(model, ServiceFactory.getInstance().get());
            // A one-element array lets the callback lambda store a result that the test thread can
            // poll.
            String[] reply = new String[1];
            model.setCallback(response -> reply[0] = response);
            model.login(new JSONObject().put("UserName", "viewer").put("Password", "viewer@123"));
            // login is asynchronous, so the test waits on Screens.await for the reply; a reply
            // with TokenID counts as signed in.
            assertTrue(Screens.await(() -> reply[0] != null));
            assertTrue(new JSONObject(reply[0]).has("TokenID"));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running for
            // later tests.
            BackendServer.stop();
        }
    }
}
