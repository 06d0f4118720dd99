/*
 * Keeps the user name, token and sign-in activity in static fields shared by every instance; an
 * instance carries only an application context for toasts and activity starts. saveSession fills
 * the fields, isSessionError checks each reply for errMsg, and logout posts to the logout path.
 * Both the error and the logout reply call endSession, which clears the name and token and reopens
 * the sign-in activity.
 */
package session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vallelia.jiogis.onm.GlobalApplication;

import org.json.JSONObject;

import app.util.ToastHelper;
import network.ServerRequest;

/**
 * Holds the signed-in user's name and session token for the server requests. A reply carrying
 * "errMsg" from a data service is the server refusing the session: the message is shown, the
 * session ends and the sign-in screen opens again.
 */
public class SessionManager {

    private static String userName;
    private static String sessionToken;
    private static Class<? extends Activity> loginActivity;

    private final Context context;

    private SessionManager(Context context) {
        this.context = context;
    }

    /**
     * The session is kept for the whole app; the manager shows its message and the sign-in screen
     * through the context's application.
     */
    public static SessionManager getInstance(Context context) {
        // Makes a new instance on every call; all the state is static, so instances never
        // disagree.
        return new SessionManager(context.getApplicationContext());
    }

    /**
     * loginActivity is the screen that opens when the session ends.
     */
    public static void saveSession(String userName, String sessionToken, Class<? extends Activity> loginActivity) {
        SessionManager.userName = userName;
        SessionManager.sessionToken = sessionToken;
        SessionManager.loginActivity = loginActivity;
    }

    public String getUserName() {
        return userName;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    /**
     * True for a JSON object with "errMsg", which also ends the session; any other reply, JSON or
     * not, is left to the caller.
     */
    public boolean isSessionError(String response) {
        JSONObject reply;
        try {
            // Text that does not parse as a JSON object, including null or an array, counts as no
            // session error.
            reply = new JSONObject(response);
        } catch (Exception e) {
            return false;
        }
        if (!reply.has("errMsg")) {
            return false;
        }
        ToastHelper.show(context, reply.optString("errMsg"));
        endSession();
        return true;
    }

    /**
     * Tells the server, then ends the session here whatever it replies.
     */
    public void logout(String appName, String deviceId) {
        JSONObject data = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so a null name, app or device id
            // is left out of the body.
            data.put("UserName", userName).put("AppName", appName).put("DeviceID", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply's content is ignored; any reply, including a failed connection's message, ends
        // the session.
        ServerRequest request = ServerRequest.create(context, response -> endSession());
        request.setBody(data.toString());
        request.setPostMethod(true);
        request.setJsonContent(true);
        request.setServerUrl(GlobalApplication.getInstance().getServerUrl());
        request.setPath(GlobalApplication.getInstance().getLogoutPath());
        // Sends the token being ended; it is read here, before endSession clears it.
        request.addHeader("SessionToken", sessionToken);
        request.execute();
    }

    private void endSession() {
        userName = null;
        sessionToken = null;
        if (loginActivity != null) {
            // NEW_TASK is required because the application context is not an activity, and
            // CLEAR_TASK drops the existing activities so back cannot return to the signed-in
            // screens. With no loginActivity saved, only the fields are cleared.
            context.startActivity(new Intent(context, loginActivity)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }
}
