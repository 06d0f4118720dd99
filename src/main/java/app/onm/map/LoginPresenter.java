/*
 * Handles the login screen: it checks that the username and password are filled in, adds device
 * details to the request and sends it through LoginModel. It then reads the JSON reply in
 * onResponse. sendLoginRequest registers this presenter as the model's callback before calling
 * login, so the reply returns here. The login control is disabled while a request is pending and
 * re-enabled on every reply or failure path. Only a reply with a token and a viewer role opens
 * MapActivity.
 */
package app.onm.map;

import android.content.Intent;
import android.view.View;

import app.fragments.LoginView;

import com.vallelia.jiogis.onm.GlobalApplication;
import com.vallelia.jiogis.onm.LoginActivity;
import com.vallelia.jiogis.onm.MapActivity;

import org.json.JSONException;
import org.json.JSONObject;

import util.NetworkUtils;
import util.PrefsHelper;
import app.map.StringIds;
import data.LoginModel;
import core.ErrorListener;
import session.SessionManager;

public class LoginPresenter implements LoginModel.LoginCallback, View.OnClickListener {

    private LoginView view;
    private LoginModel model;

    public LoginPresenter(LoginView view, LoginModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onResponse(String response) {
        try {
            // A missing view means nothing can be shown, so the reply is dropped before it is
            // parsed.
            if (view == null) {
                return;
            }

            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("AppVersion")) {

                // If versionName is not a plain number, parseDouble throws and the outer catch
                // shows the raw response. For example, installed "2.1" against a required "2.3"
                // gives 2.1 < 2.3, so login is refused.
                double currentAppVersion = Double.parseDouble(view.getContext().getPackageManager().getPackageInfo(view.getContext().getPackageName(), 0).versionName);

                double requiredAppVersion = 0;
                try {
                    requiredAppVersion = Double.parseDouble(jsonObject.optString("AppVersion"));
                } catch (Exception e) {
                }// required version stays 0 if the service value cannot be parsed

                // With an unparsable or zero required version, no installed version is below it,
                // so the check passes.
                if (currentAppVersion < requiredAppVersion) {
                    view.showMessage("Forbidden. " + "Install the latest version of O&M RFS from Airwatch.");
                    view.enableLogin();
                    return;
                }
            }

            if (jsonObject.has("TokenID") && jsonObject.has("Role")) {
                // Only the roles "viewers" and "OnMRFS_Viewers" are accepted, ignoring case. Any
                // other role falls through to the error message branch, even when a token is
                // present.
                if (jsonObject.getString("Role").equalsIgnoreCase("viewers") || jsonObject.getString("Role").equalsIgnoreCase("OnMRFS_Viewers")){
                    SessionManager.saveSession(view.getUsername(), jsonObject.getString("TokenID"), LoginActivity.class);
                    PrefsHelper.getInstance(view.getContext()).putString(view.getContext().getString(StringIds.usernameKey),
                            view.getUsername());
                    // The activity is started from the application context rather than an
                    // Activity, and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                    GlobalApplication.getInstance().startActivity(new Intent(GlobalApplication.getInstance(),
                            MapActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }else{
                    if (jsonObject.has("errMsg")) {
                        view.showMessage(jsonObject.getString("errMsg"));
                    } else {
                        view.showMessage("You are not a registered user");
                    }
                }
            } else if (jsonObject.has("errMsg")) {
                view.showMessage(jsonObject.getString("errMsg"));
            } else {
                view.showMessage("You are not a registered user");
            }
            // This runs after both success and refusal, so the button is usable again even while
            // MapActivity opens.
            view.enableLogin();
        } catch (Exception e) {
            e.printStackTrace();
            view.showMessage(response);
            view.enableLogin();
        }
    }

    public void sendLoginRequest(JSONObject jsonObject) {
        try {
            view.disableLogin();
            // DeviceID and IMEI both carry the Android ID.
            jsonObject.put("DeviceID", GlobalApplication.getInstance().getAndroidId());
            jsonObject.put("IMEI", GlobalApplication.getInstance().getAndroidId());
            jsonObject.put("DeviceIP", NetworkUtils.getIpAddress(true));
            jsonObject.put("AppName", view.getContext().getString(StringIds.appName));

            model.setCallback(this);

            model.login(jsonObject);
        } catch (SecurityException e) {
            e.printStackTrace();
            // The screen's context must implement ErrorListener; otherwise this cast throws
            // ClassCastException.
            view.enableLogin();
            ((ErrorListener) view.getContext()).onSecurityException(e);
        } catch (Exception e) {
            e.printStackTrace();
            if (view != null) {
                view.enableLogin();
                view.showMessage(e.getMessage());
            }
        }
    }

    @Override
    public void onClick(final View view) {
        final String username = this.view.getUsername();
        final String password = this.view.getPassword();
        // Only the password is trimmed, so a username made of spaces passes this check but a
        // password made of spaces does not.
        if (username.equalsIgnoreCase("") || password.trim().equalsIgnoreCase("")) {
            this.view.showMessage("Username/Password can not be left blank");
        } else {
            final JSONObject jsonObject = new JSONObject();
            try {
                // The JSON keys come from string resources and are read through the clicked View's
                // context, because the parameter hides the view field.
                jsonObject.put(view.getContext().getString(StringIds.usernameKey), username);
                jsonObject.put(view.getContext().getString(StringIds.passwordKey), password);
            } catch (JSONException e) {
                e.printStackTrace();
                // If building the JSON fails, no request is sent and the login control stays
                // enabled.
                return;
            }
            sendLoginRequest(jsonObject);
        }
    }
}
