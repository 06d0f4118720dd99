/*
 * Login screen that feeds a LoginPresenter. It exposes the typed username and password and lets
 * the presenter toggle the button and show toasts through the LoginView methods. Both button taps
 * and the keyboard Go action go through the same presenter click handler. It starts
 * LocationService when created and stops it when destroyed, so location tracking lasts as long as
 * this activity. On resume it resets LocationSearch's find and geocode URLs, and a long press on
 * the info text opens a dialog with environment and version details.
 */
package com.vallelia.jiogis.onm;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;

import core.ErrorListener;
import app.geocode.LocationSearch;
import util.PrefsHelper;
import app.util.ToastHelper;
import data.LoginModel;
import app.onm.map.LoginPresenter;
import app.map.ColorIds;
import app.map.LayoutIds;
import app.map.StringIds;
import app.map.ViewIds;
import app.fragments.LoginView;

public final class LoginActivity extends ErrorListener implements LoginView {

	/**
	 * The same object is the login button's click listener, so keyboard and button logins share
	 * one path.
	 */
	private LoginPresenter loginClickHandler;
	private EditText usernameField;
	private EditText passwordField;
	private Button loginButton;
	private TextView footerText;
	private TextView infoTextView;

	private FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Kept so that onDestroy stops the same LocationService that onCreate started.
	 */
	Intent intent;

	/**
	 * Builds a cancelable dialog with a single Close button. For example, ("production", 19,
	 * "7.21") shows three lines: "EN : production", "VC : 19" and "VN : 7.21".
	 */
	private void showAppDetailsDialog(String environment, int versionCode, String versionName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("EN : " + environment + "\n" + "VC : " + versionCode + "\n" + "VN : " + versionName);
		builder.setTitle("App Details !");
		builder.setCancelable(true);
		builder.setNegativeButton("Close", (dialog, id) -> {
			cancelDialog(dialog, id);
		});
		builder.create().show();
	}

	private static void cancelDialog(DialogInterface dialog, int id) {
		dialog.cancel();
	}

	/**
	 * Counterpart of enableLogin(): this disables the login button, enableLogin() re-enables it, and each
	 * sets its own colour.
	 */
	@Override
	public void disableLogin() {
		loginButton.setEnabled(false);
		loginButton.setBackgroundColor(getResources().getColor(ColorIds.loginButtonDisabled));
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void showMessage(final String message) {
		ToastHelper.show(this, message);
	}

	@Override
	public String getPassword() {
		// Unlike getUsername, the password is not trimmed, so leading or trailing spaces are
		// returned as typed.
		return (passwordField.getText().toString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activityLogin);
		// Created before the views are looked up. The listeners that use it are attached further
		// down.
		loginClickHandler = new LoginPresenter(this, new LoginModel(this));
		usernameField = (EditText)findViewById(ViewIds.usernameField);
		infoTextView = (TextView)findViewById(ViewIds.infoText);
		// Prefills the username saved under the savedUsernameKey key; the field stays empty when the
		// key is absent.
		if (PrefsHelper.getInstance(this).contains(getString(StringIds.savedUsernameKey))) {
			usernameField.setText(PrefsHelper.getInstance(this).getString(getString(StringIds.savedUsernameKey)));
		}
		passwordField = (EditText) findViewById(ViewIds.passwordField);
		loginButton = (Button) findViewById(ViewIds.loginButton);
		footerText = (TextView) findViewById(ViewIds.footerText);
		// Explicit intent stored in a field so that onDestroy can stop the service.
		intent = new Intent(this, LocationService.class);

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		startService(intent);

		passwordField.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				boolean handled = false;
				// Any other editor action returns false, which lets the default handling run.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard, then passes loginButton to the presenter just as a tap
					// would.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					loginClickHandler.onClick(loginButton);
					handled = true;
				}
				return handled;
			}

		});

		loginButton.setOnClickListener(loginClickHandler);

		infoTextView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// These values are fixed in code and are not read from the installed package.
				showAppDetailsDialog("production", 19, "7.21");
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (intent != null) {
			stopService(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplied on every resume, as well as in GlobalApplication.onCreate.
		LocationSearch.setFindUrl(GlobalApplication.getInstance().getFindPath());
		LocationSearch.setGeocodeUrl(GlobalApplication.getInstance().getGeocodePath());
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void enableLogin() {
		loginButton.setEnabled(true);
		loginButton.setBackgroundColor(getResources().getColor(ColorIds.loginButtonEnabled));
	}

	@Override
	public String getUsername() {
		// Trimmed, so "  user " becomes "user".
		return (usernameField.getText().toString().trim());
	}

}
