package app.fragments;

import android.content.Context;

/**
 * Login screen contract: supplies the user name and password, and accepts refresh, message and
 * selection calls; refresh enables the login button and clearSelection disables it.
 */
public interface LoginView {

    Context getContext();

    String getUsername();

    String getPassword();

    void refresh();

    void showMessage(String message);

    void clearSelection();

}
