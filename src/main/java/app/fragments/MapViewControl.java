package app.fragments;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.esri.arcgisruntime.mapping.view.MapView;

import app.util.LocationTracker;

/**
 * Map host contract covering map access, display toggles and zoom, and showing fragments or
 * dialogs; showDialog takes the tag to show under.
 */
public interface MapViewControl {

    Activity getActivity();

    void showToast(String message);

    MapView getMapView();

    void clearMap();

    boolean isMapReady();

    void showDetails(LocationTracker item);

    void setLocationEnabled(boolean b);

    void setTitle(String title);

    void showFragmentIn(Fragment fragment, String finalQuery);

    void onBackPressed();

    void zoomToExtent();

    void showDialog(DialogFragment dialog, String tag);

    void setZoom(double zoom);

}
