/*
 * Map screen whose two FloatingSearchView bars send their query changes, searches and menu clicks
 * to one SearchPresenter. The presenter calls back through SearchBarView to swap fragments into
 * the map container, show toasts and get either bar. Back presses are handed to the presenter.
 */
package com.vallelia.jiogis.onm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.arlib.floatingsearchview.FloatingSearchView;

import core.ErrorListener;
import app.util.ToastHelper;
import app.onm.map.SearchPresenter;
import app.map.LayoutIds;
import app.map.ViewIds;
import app.fragments.SearchBarView;

public final class MapActivity extends ErrorListener implements SearchBarView {

	private SearchPresenter mapPresenter;
	private FloatingSearchView searchView;
	/**
	 * searchView is returned by getSearchSuggestions() and menuSearchView by getSearchBar().
	 */
	private FloatingSearchView menuSearchView;

	@Override
	public void showFragment(Fragment fragment, String tag) {
		// replace() removes any fragment already in the map container. commit() schedules the
		// change instead of applying it immediately.
		getSupportFragmentManager().beginTransaction().replace(ViewIds.mapContainer, fragment, tag).commit();
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void showToast(String message) {
		ToastHelper.show(getContext(), message);
	}

	@Override
	public FloatingSearchView getSearchBar() {
		return menuSearchView;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a cancelled result for request code 2 shows a hint. Every other result is ignored
		// here.
		if (requestCode == 2) {
			if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this,"Enable location services for location", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// The default back handling is not invoked, so the presenter decides what a back press
		// does.
		mapPresenter.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activityMap);
		// Created before the views so it can be attached as the listener on both bars below. Its
		// second argument is null.
		mapPresenter = new SearchPresenter(this, null);
		searchView = findViewById(ViewIds.searchView);
		menuSearchView = findViewById(ViewIds.menuSearchView);
		// Both bars are set to dismiss when the user taps outside them.
		searchView.setDismissOnOutsideClick(true);
		searchView.setOnQueryChangeListener(mapPresenter);
		searchView.setOnSearchListener(mapPresenter);
		searchView.setOnMenuItemClickListener(mapPresenter);
		menuSearchView.setDismissOnOutsideClick(true);
		menuSearchView.setOnQueryChangeListener(mapPresenter);
		menuSearchView.setOnSearchListener(mapPresenter);
		menuSearchView.setOnMenuItemClickListener(mapPresenter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public FloatingSearchView getSearchSuggestions() {
		return searchView;
	}
}
