/*
 * Each login call builds a new ServerRequest that POSTs the JSON body to the server URL plus the
 * login path, both taken from GlobalApplication, and passes the reply text to the callback.
 */
package data;

import android.content.Context;

import com.vallelia.jiogis.onm.GlobalApplication;

import org.json.JSONObject;

import network.ServerRequest;

/**
 * Posts the login JSON to the server's login service and hands the reply to the LoginCallback.
 */
public class LoginModel {

    public interface LoginCallback {
        void onResponse(String response);
    }

    private final Context context;
    private LoginCallback callback;

    public LoginModel(Context context) {
        this.context = context;
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public void login(JSONObject credentials) {
        // The lambda reads the callback field only when the reply arrives, so a callback set after
        // login but before the reply still receives it. A null callback throws at that moment, and
        // ServerRequest.deliver catches and logs the exception.
        ServerRequest request = ServerRequest.create(context, response -> callback.onResponse(response));
        request.setBody(credentials.toString());
        request.setPostMethod(true);
        request.setJsonContent(true);
        request.setServerUrl(GlobalApplication.getInstance().getServerUrl());
        request.setPath(GlobalApplication.getInstance().getLoginPath());
        request.execute();
    }
}
