/*
 * Background service that keeps the device's best known location in a static field, which callers
 * read through getCurrentLocation() without binding. onCreate registers this service for network
 * updates, and for GPS updates too when fine permission is held, then seeds the field from the
 * newest last-known fix. onLocationChanged keeps the latest fix from each provider and republishes
 * one of them, and onDestroy unregisters the listener. The static field is shared by every caller
 * and is not cleared on destroy, so it keeps its last value after the service stops.
 */
package com.vallelia.jiogis.onm;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class LocationService extends Service implements LocationListener {
    private static String logTag = "LocationService";
    /**
     * Static so other classes can read it without a service reference. It stays null until a fix
     * arrives or a last-known fix is found.
     */
    private static Location mCurrentLocation;
    private LocationManager mLocationManager;
    /**
     * Latest fix from each provider, compared in onLocationChanged. Each stays null until its
     * provider reports.
     */
    private Location gpsLocation,network;

    /**
     * Returns the newer of the GPS and network last-known fixes, whichever one exists if only one
     * does, or null if neither exists. The GPS fix is read only with fine permission.
     */
    private Location findLastKnownLocation() {
        Location gpsLoc = null;
        Location networkLoc = null;
        Location locationToUse = null;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            gpsLoc = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        // This method is called only from onCreate, after a fine or coarse permission check, so
        // the network read has no separate check here.
        networkLoc = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        if (gpsLoc != null && networkLoc != null) {
            // When the two times are equal, the network fix is chosen.
            if (gpsLoc.getTime() > networkLoc.getTime())
                locationToUse = gpsLoc;
            else
                locationToUse = networkLoc;
        } else {
            if (gpsLoc != null) {
                locationToUse = gpsLoc;
            } else if (networkLoc != null) {
                locationToUse = networkLoc;
            }
        }
        return locationToUse;
    }

    public static Location getCurrentLocation() {
        return mCurrentLocation;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound. It is started and stopped with
        // Intents, as LoginActivity does.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Updates are registered only with fine or coarse permission; otherwise mCurrentLocation
        // keeps its earlier value. GPS needs fine permission, so coarse alone uses the network.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The arguments are a minimum time of 200 ms and a minimum distance of 1 m between
            // updates, with this service as the listener.
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 200, 1, this);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 200, 1, this);
            }
            mCurrentLocation = findLastKnownLocation();
            Log.i(logTag, "mCurrentLocation : " + mCurrentLocation);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this call, the LocationManager would keep delivering fixes to this listener
        // after the service is destroyed.
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.i(logTag, "onLocationChanged...provider : " + location.getProvider());
        Location locationToUse = null;
        // A fix from any other provider updates neither field, and mCurrentLocation is then
        // recomputed from the fixes already stored.
        if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            gpsLocation = location;
        } else if (LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
            network = location;
        }
        if (gpsLocation != null && network != null) {
            // Fixes far apart in time: take the newer one; otherwise take the more accurate one
            if (Math.abs(gpsLocation.getTime() - network.getTime()) > 200) {
                if (gpsLocation.getTime() > network.getTime())
                    locationToUse = gpsLocation;
                else
                    locationToUse = network;
            } else {
                if (gpsLocation.getAccuracy() < network.getAccuracy())
                    locationToUse = gpsLocation;
                else
                    locationToUse = network;
            }
        } else if (gpsLocation != null) {
            locationToUse = gpsLocation;
        } else if (network != null) {
            locationToUse = network;
        } else
            return;
        mCurrentLocation = locationToUse;
    }

    /**
     * Status changes and providers being turned on or off are ignored, and the stored fixes stay
     * as they are.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
