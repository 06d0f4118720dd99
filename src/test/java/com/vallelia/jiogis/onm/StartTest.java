/*
 * Covers app start under Robolectric, with BackendServer kept running for the whole class by the
 * Screens.Backend rule. The first test signs in, then opens a fresh login form to check the
 * prefilled name and the LocationService start. It then clears the locator's find URL and reruns
 * GlobalApplication.onCreate, so the address search that follows only succeeds if onCreate sets
 * the URL again. The location tests build fixes with fix and feed them through the shadow
 * LocationManager or straight into LocationService.onLocationChanged, reading the result through
 * the static LocationService.getCurrentLocation.
 */
package com.vallelia.jiogis.onm;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.esri.arcgisruntime.geometry.Point;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.geocode.LocationSearch;
import app.map.ViewIds;
import support.Screens;

/** Start, the app details dialog and the best recent location fix. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The server starts before the first test and stops after the last; a server already running
     * from another class is reused and is then stopped here too.
     */
    @ClassRule
    public static final Screens.Backend backend = new Screens.Backend();

    /** The app sets the locator URLs; the form shows the last signed-in user; LocationService starts. */
    @Test
    public void startSetsLocatorPrefillsUsernameAndStartsLocationService() throws Exception {
        // Signing in first stores the user name that the new login form below is expected to show.
        assertTrue(Screens.signIn("viewer", "viewer@123") instanceof MapActivity);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("viewer", login.<TextView>findViewById(ViewIds.usernameField).getText().toString());
        // The login activity's started service intents are read through its shadow; the
        // component's class name identifies LocationService.
        assertEquals(LocationService.class.getName(), shadowOf(login).getNextStartedService().getComponent().getClassName());

        LocationSearch.setFindUrl(null);
        GlobalApplication.getInstance().onCreate();
        List<LocationSearch.Suggestion> found = new ArrayList<>();
        LocationSearch.searchAddress(login, new LocationSearch.SearchCallback() {
            public void onSuggestions(List<LocationSearch.Suggestion> list) {
                found.addAll(list);
            }

            public void onLocation(Point location) {
            }

            public void onNotFound() {
            }
        }, "Kothrud");
        // await idles the main looper between polls, so results delivered through it reach the
        // callback; an empty list after about 10 s fails the test.
        assertTrue(Screens.await(() -> !found.isEmpty()));
    }

    /** A long press on the info text opens the app details dialog; Close cancels it. */
    @Test
    public void longPressOnInfoTextShowsAppDetails() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // performLongClick returns true only when a long-click listener consumed the event, so
        // this also proves a listener is set.
        assertTrue(login.findViewById(ViewIds.infoText).performLongClick());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("App Details !", dialog.<TextView>findViewById(androidx.appcompat.R.id.alertTitle).getText().toString());
        assertEquals("EN : production\nVC : 19\nVN : 7.21", dialog.<TextView>findViewById(android.R.id.message).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The button's click is handled through the main looper; idling it lets the dismissal run
        // before isShowing is read.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    /**
     * Shadow of the application's LocationManager, through which the tests set last-known fixes,
     * push new fixes and inspect the registered listeners.
     */
    static ShadowLocationManager locations() {
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * The wall time and the elapsed-realtime clock agree: a time of 5000 ms gives 5,000,000,000
     * ns, so comparing fixes by either clock gives the same order.
     */
    static Location fix(String provider, long time, float accuracy, double longitude, double latitude) {
        Location location = new Location(provider);
        location.setTime(time);
        location.setElapsedRealtimeNanos(time * 1000000);
        location.setAccuracy(accuracy);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        return location;
    }

    /** Starts from the newer last-known fix, then keeps the newer of GPS and network fixes over 200 ms apart. */
    @Test
    public void locationServiceKeepsTheNewestFix() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations().setLastKnownLocation(GPS_PROVIDER, fix(GPS_PROVIDER, 1000, 5, 73.85, 18.52));
        locations().setLastKnownLocation(NETWORK_PROVIDER, fix(NETWORK_PROVIDER, 2000, 50, 73.85, 18.52));
        // create() runs only onCreate; the network fix at 2000 is newer than the GPS fix at 1000,
        // so it is kept despite its 50 m accuracy against 5 m.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        assertEquals(2000, LocationService.getCurrentLocation().getTime());

        // The network fix at 5300 comes 300 ms after the GPS fix at 5000, beyond 200 ms, so the
        // newer fix replaces the older one even though it is less accurate.
        locations().simulateLocation(fix(GPS_PROVIDER, 5000, 5, 73.85, 18.52));
        locations().simulateLocation(fix(NETWORK_PROVIDER, 5300, 50, 73.85, 18.52));
        ShadowLooper.idleMainLooper();
        assertEquals(5300, LocationService.getCurrentLocation().getTime());
        // Destroying the service must remove every listener it registered.
        service.destroy();
        assertTrue(locations().getLocationUpdateListeners().isEmpty());
    }

    /** Fixes within 200 ms: the more accurate wins; a fix of another provider changes nothing. Coarse permission asks no GPS. */
    @Test
    public void closeFixesKeepTheMoreAccurateAndOtherProvidersAreIgnored() {
        // Only coarse permission is granted, so the GPS provider must get no listener.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        assertTrue(locations().getLocationUpdateListeners(GPS_PROVIDER).isEmpty());
        // 5150 is 150 ms after 5000, inside the 200 ms window, so the 5 m GPS fix stays ahead of
        // the 50 m network fix.
        service.onLocationChanged(fix(GPS_PROVIDER, 5000, 5, 73.85, 18.52));
        service.onLocationChanged(fix(NETWORK_PROVIDER, 5150, 50, 73.85, 18.52));
        assertEquals(5000, LocationService.getCurrentLocation().getTime());
        // A passive fix changes nothing even though it is newer (9000) and more accurate (1 m).
        service.onLocationChanged(fix(LocationManager.PASSIVE_PROVIDER, 9000, 1, 73.85, 18.52));
        assertEquals(5000, LocationService.getCurrentLocation().getTime());
    }

    /** Without a location permission the service asks for no updates. */
    @Test
    public void withoutPermissionNoUpdatesAreRequested() {
        // Each test gets a fresh application, so the permissions granted in the other tests do not
        // apply here.
        Robolectric.buildService(LocationService.class).create();
        assertTrue(locations().getLocationUpdateListeners().isEmpty());
    }
}
