/*
 * Lets login logic read the typed credentials and update the screen without knowing the concrete
 * fragment class.
 */
package app.fragments;

import android.content.Context;

/**
 * Login screen contract: supplies the user name and password, and shows messages, and enables
 * and disables the login button.
 */
public interface LoginView {

    Context getContext();

    String getUsername();

    String getPassword();

    void enableLogin();

    void showMessage(String message);

    void disableLogin();

}
