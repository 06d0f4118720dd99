// Stands in for the map runtime (not served): the device location on a MapView. While started it
// keeps the platform's enabled location providers running, as the runtime's data source does;
// the fixes are not drawn, as nothing is.
package com.esri.arcgisruntime.mapping.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class LocationDisplay {
  private final MapView mMapView;
  /**
   * Every fix is dropped, so nothing here keeps the location, whereas the runtime's
   * LocationDisplay holds it for getLocation.
   */
  private final LocationListener mListener = location -> { };
  private boolean mStarted;

  LocationDisplay(MapView mapView) {
    mMapView = mapView;
  }

  /** Starts listening; without a location permission it stays stopped. */
  public void startAsync() {
    Context context = mMapView.getContext();
    if (mStarted || (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
      return;
    }
    LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    for (String provider : manager.getProviders(true)) {
      manager.requestLocationUpdates(provider, 1000, 0, mListener, Looper.getMainLooper());
    }
    mStarted = true;
  }

  public void stop() {
    if (mStarted) {
      ((LocationManager) mMapView.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mListener);
      mStarted = false;
    }
  }
}
