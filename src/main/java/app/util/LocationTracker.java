/*
 * Wraps the map view's location display and one listener. start turns the display on, marks the
 * tracker running and pushes the last known location at once; refresh can push it again later. The
 * location comes from LocationService, not from the display, and is projected from WGS 84 into the
 * map's reference before it is delivered.
 */
package app.util;

import android.location.Location;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.vallelia.jiogis.onm.LocationService;

import app.geo.GeoUtils;

/**
 * Shows the device's location on the map while running, and hands the best recent fix of
 * LocationService to its listener, in the map's spatial reference, when started or refreshed.
 */
public class LocationTracker {

    public interface Listener {
        void onLocationChanged(Point location);
    }

    /**
     * May be null, in which case start and stop only change the running flag.
     */
    private LocationDisplay locationDisplay;
    private Listener listener;
    private boolean running;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setLocationDisplay(LocationDisplay locationDisplay) {
        this.locationDisplay = locationDisplay;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        if (locationDisplay != null) {
            locationDisplay.startAsync();
        }
        running = true;
        refresh();
    }

    public void stop() {
        if (locationDisplay != null) {
            locationDisplay.stop();
        }
        running = false;
    }

    /**
     * Does nothing while no fix is known.
     */
    public void refresh() {
        Location location = LocationService.getCurrentLocation();
        if (location != null && listener != null) {
            // Longitude is x and latitude is y, in that order in the Point constructor.
            listener.onLocationChanged(GeoUtils.INSTANCE.project(
                    new Point(location.getLongitude(), location.getLatitude(), SpatialReferences.getWgs84())));
        }
    }
}
