/*
 * Drives the login screen under Robolectric against the loopback BackendServer, which is started
 * once for the class and not stopped at the end, so it stays up for later classes in the same JVM.
 * One test signs in as viewer through Screens.signIn and checks the opened MapActivity, the
 * SessionManager state and the stored user name. The other feeds one refused credential after
 * another into a single login activity through refusal, which waits for a new toast and a
 * re-enabled button before it reads the toast text.
 */
package com.vallelia.jiogis.onm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.map.ViewIds;
import backend.BackendServer;
import session.SessionManager;
import support.Screens;
import util.PrefsHelper;

/** Sign in through the login form against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * BackendServer.start returns at once when a server is already registered in the system
     * properties, so this is harmless when another class has started one.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @Test
    public void viewerSignsInAndTheMapOpensWithTheSessionKept() {
        // Screens.signIn gives null if no activity starts within about 10 s, and null fails the
        // instanceof check below instead of throwing.
        Activity map = Screens.signIn("viewer", "viewer@123");

        assertTrue(map instanceof MapActivity);
        SessionManager session = SessionManager.getInstance(map);
        assertEquals("viewer", session.getUserName());
        assertNotNull(session.getSessionToken());
        assertEquals("viewer", PrefsHelper.getInstance(map).getString("UserName"));
    }

    /**
     * Each refusal shows its message, opens nothing and enables the button again; Go submits too.
     * An unreachable server shows the connection's failure.
     */
    @Test
    public void eachRefusalShowsItsMessage() throws Exception {
        // One login activity serves every attempt, so each refusal must leave the form usable
        // again; refusal makes sure of that before the next attempt.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals("Username/Password can not be left blank", refusal(login, "viewer", "  ", false));
        assertEquals("Invalid username or password", refusal(login, "viewer", "wrong", true));
        assertEquals("You are not a registered user", refusal(login, "editor", "editor@123", false));
        assertEquals("You are not a registered user", refusal(login, "nobody", "x", false));
        assertEquals("Forbidden. Install the latest version of O&M RFS from Airwatch.", refusal(login, "olduser", "olduser@123", false));
        assertEquals("Account locked. Contact your administrator.", refusal(login, "locked", "locked@123", false));
        // Stopping the server makes the next attempt fail to connect; the finally restarts it so a
        // failed assertion does not leave later tests without a server.
        BackendServer.stop();
        try {
            assertEquals("Connection refused", refusal(login, "viewer", "viewer@123", false));
        } finally {
            BackendServer.start();
        }
        // getNextStartedActivity takes the next started intent from the queue; null here means
        // none of the seven attempts opened another screen.
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }

    private static String refusal(Activity login, String user, String password, boolean imeGo) {
        // Toast count before the attempt: waiting for it to grow makes sure the latest toast
        // belongs to this attempt and not to an earlier one.
        int toasts = ShadowToast.shownToastCount();
        // With imeGo the fields are filled directly and the password field's Go action submits,
        // covering the keyboard path instead of the button.
        if (imeGo) {
            login.<TextView>findViewById(ViewIds.usernameField).setText(user);
            TextView field = login.findViewById(ViewIds.passwordField);
            field.setText(password);
            field.onEditorAction(EditorInfo.IME_ACTION_GO);
        } else {
            Screens.submitLogin(login, user, password);
        }
        // Each await polls for up to about 10 s; the button check makes sure the form has finished
        // with this attempt before the next one starts.
        assertTrue(Screens.await(() -> ShadowToast.shownToastCount() > toasts));
        assertTrue(Screens.await(() -> login.findViewById(ViewIds.loginButton).isEnabled()));
        return ShadowToast.getTextOfLatestToast();
    }
}
