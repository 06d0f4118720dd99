// Stands in for the map runtime (not served): the device location on a MapView, fed by the
// platform's LocationManager (every enabled provider) while started. Nothing is drawn.
package com.esri.arcgisruntime.mapping.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;

public class LocationDisplay {
  private final MapView mMapView;
  private final LocationListener mListener = location -> LocationDisplay.this.mLocation = location;
  private volatile Location mLocation;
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
      Location last = manager.getLastKnownLocation(provider);
      if (last != null && (mLocation == null || last.getTime() > mLocation.getTime())) {
        mLocation = last;
      }
    }
    mStarted = true;
  }

  public void stop() {
    if (mStarted) {
      ((LocationManager) mMapView.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mListener);
      mStarted = false;
    }
  }

  public boolean isStarted() {
    return mStarted;
  }

  /** The latest location in the map's spatial reference, or null before any fix or map. */
  public Point getMapLocation() {
    Location location = mLocation;
    if (location == null || mMapView.getSpatialReference() == null) {
      return null;
    }
    return (Point) GeometryEngine.project(new Point(location.getLongitude(), location.getLatitude(),
        SpatialReferences.getWgs84()), mMapView.getSpatialReference());
  }
}
