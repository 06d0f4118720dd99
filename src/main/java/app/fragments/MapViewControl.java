/*
 * Defines what the map logic needs from its host screen: the activity and MapView, toasts,
 * clearing the map, location tracking state, adding and removing fragments and dialogs by tag, the
 * Toc, and the scale display.
 */
package app.fragments;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.esri.arcgisruntime.mapping.view.MapView;

import app.util.LocationTracker;

public interface MapViewControl {

    Activity getActivity();

    void showToast(String message);

    MapView getMapView();

    void clearMap();

    boolean isLocationEnabled();

    void setLocationTracker(LocationTracker tracker);

    void setLocationEnabled(boolean enabled);

    void removeFragment(String tag);

    void showFragmentIn(Fragment fragment, String tag);

    void hideToc();

    void setUpToc();

    void showDialog(DialogFragment dialog, String tag);

    void showScale(double scale);

}
