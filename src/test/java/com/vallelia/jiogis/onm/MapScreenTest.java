/*
 * Signs in through the shared backend rule and tests the map screen end to end under Robolectric.
 * It covers the basemap and operational layers the presenter adds, the scale text, the search and
 * basemap popups, centring on a known location across pause and resume, and the back-button
 * sequence that pops fragments and then logs out. openMap waits for the presenter's four layers,
 * so every test starts from a fully loaded map.
 */
package com.vallelia.jiogis.onm;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.mapping.view.MapView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.geo.GeoUtils;
import app.map.MapFragment;
import app.map.StringIds;
import app.map.ViewIds;
import session.SessionManager;
import support.Screens;

/** The map screen, the basemap popup, my location, and back and logout. */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

    /**
     * Declared as a ClassRule, so one backend serves every test in the class rather than one per
     * test.
     */
    @ClassRule
    public static final Screens.Backend backend = new Screens.Backend();

    /** Signs in as a viewer and waits until the map has loaded and the presenter has added its layers. */
    private static MapActivity openMap() {
        MapActivity activity = (MapActivity) Screens.signIn("viewer", "viewer@123");
        // Layers are added asynchronously after sign-in, so await polls until all four operational
        // layers are on the map.
        assertTrue(Screens.await(() -> mapFragment(activity).getMapView().getMap().getOperationalLayers().size() == 4));
        return activity;
    }

    private static MapFragment mapFragment(MapActivity activity) {
        return (MapFragment) activity.getSupportFragmentManager().findFragmentByTag("ONMRFS");
    }

    /** Tiled basemap, refused licence, the presenter's layers and overlays, the scale text, the map buttons. */
    @Test
    public void mapScreenShowsBasemapLayersScaleAndButtons() {
        MapActivity activity = openMap();
        MapView mapView = mapFragment(activity).getMapView();
        // Map start-up shows an "Invalid Licence" toast, and the map still loads.
        assertTrue(ShadowToast.showedToast("Invalid Licence"));
        assertSame(MapFragment.arcMap, mapView.getMap());
        // The basemap's first layer is a tiled layer pointing at the basemapUrl string resource.
        assertEquals(activity.getString(StringIds.basemapUrl),
                ((ArcGISTiledLayer) mapView.getMap().getBasemap().getBaseLayers().get(0)).getUri());
        List<String> layers = new ArrayList<>();
        for (Layer layer : mapView.getMap().getOperationalLayers()) {
            layers.add(((ArcGISMapImageLayer) layer).getUri());
        }
        GlobalApplication app = GlobalApplication.getInstance();
        // Order matters: the base, fibre, structure and label layers come in that order, each a
        // map image layer built from the application's configured URLs.
        assertEquals(Arrays.asList(app.getBaseLayerUrl(), app.getFiberLayerUrl(), app.getStructureLayerUrl(),
                app.getLabelLayerUrl()), layers);
        assertEquals(7, mapView.getGraphicsOverlays().size());

        mapView.setViewpointCenterAsync(new Point(8221000, 2097000, SpatialReferences.getWebMercator()), 12345.678);
        // A scale of 12345.678 is shown rounded to two decimals, as 12345.68, after the "Scale:-"
        // prefix.
        assertEquals("Scale:- 12345.68", activity.<TextView>findViewById(ViewIds.scaleText).getText().toString());

        activity.findViewById(ViewIds.searchButton).performClick();
        // The fragment is added through the main looper, so it can be found by its tag only after
        // idling.
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ONMFRAGMENT"));
        activity.findViewById(ViewIds.searchMenuButton).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** The basemap popup hides the current choice and switches streets, satellite and the default map. */
    @Test
    public void basemapPopupSwitchesStreetsSatelliteAndDefault() {
        MapActivity activity = openMap();
        MapView mapView = mapFragment(activity).getMapView();
        View button = activity.findViewById(ViewIds.basemapButton);
        button.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View options = popup.getContentView();
        // The default map is current at start, so its option is hidden.
        assertEquals(View.GONE, options.findViewById(ViewIds.firstOption).getVisibility());
        options.findViewById(ViewIds.secondOption).performClick();
        // Choosing an option dismisses the popup; the satellite option's tile template carries
        // lyrs=s.
        assertFalse(popup.isShowing());
        assertTrue(((WebTiledLayer) mapView.getMap().getBasemap().getBaseLayers().get(0)).getTemplateUri().contains("lyrs=s"));

        button.performClick();
        // The popup is created once and reused; it now hides the satellite option and shows the
        // first one again.
        assertSame(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(View.GONE, options.findViewById(ViewIds.secondOption).getVisibility());
        assertEquals(View.VISIBLE, options.findViewById(ViewIds.firstOption).getVisibility());
        options.findViewById(ViewIds.firstOption).performClick();
        assertTrue(((WebTiledLayer) mapView.getMap().getBasemap().getBaseLayers().get(0)).getTemplateUri().contains("lyrs=m"));

        button.performClick();
        options.findViewById(ViewIds.thirdOption).performClick();
        // The third option restores the shared arcMap object with the shared baseMap.
        assertSame(MapFragment.arcMap, mapView.getMap());
        assertSame(MapFragment.baseMap, mapView.getMap().getBasemap());
        // The button toggles the popup: one click opens it and the next closes it.
        button.performClick();
        button.performClick();
        assertFalse(popup.isShowing());
    }

    /** The known fix centres the map; the fragment's pause stops and resume restarts the location display; clearMap recentres. */
    @Test
    public void myLocationCentresMapUntilClearMapRestartsIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildService(LocationService.class).create();
        // This fix is present before the map opens, and the map centres on it once loaded.
        StartTest.locations().simulateLocation(StartTest.fix(GPS_PROVIDER, 1000, 5, 73.856788, 18.520389));
        MapActivity activity = openMap();
        MapFragment fragment = mapFragment(activity);
        assertCentre(fragment, 73.856788, 18.520389);
        // Centring on the location also sets a scale of 2500, shown with a different prefix,
        // "Scale : ", from the one used after a viewpoint change.
        assertEquals("Scale : 2500.00", activity.<TextView>findViewById(ViewIds.scaleText).getText().toString());
        int listening = StartTest.locations().getLocationUpdateListeners().size();

        FragmentManager fragments = activity.getSupportFragmentManager();
        // Capping the fragment at STARTED pauses it, which removes one location listener.
        fragments.beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.STARTED).commitNow();
        assertEquals(listening - 1, StartTest.locations().getLocationUpdateListeners().size());
        // A newer fix arrives while the fragment is paused; after resume the listener is back, but
        // the map stays on the first fix.
        StartTest.locations().simulateLocation(StartTest.fix(GPS_PROVIDER, 9000, 5, 73.811872, 18.494833));
        ShadowLooper.idleMainLooper();
        fragments.beginTransaction().setMaxLifecycle(fragment, Lifecycle.State.RESUMED).commitNow();
        assertEquals(listening, StartTest.locations().getLocationUpdateListeners().size());
        assertCentre(fragment, 73.856788, 18.520389);

        fragment.clearMap();
        // clearMap recentres the map on the newest fix.
        assertCentre(fragment, 73.811872, 18.494833);
    }

    private static void assertCentre(MapFragment fragment, double longitude, double latitude) {
        // Projects the WGS 84 point with GeoUtils so it can be compared with the visible area's
        // centre, allowing 1 map unit either way.
        Point expected = GeoUtils.INSTANCE.project(new Point(longitude, latitude, SpatialReferences.getWgs84()));
        Point centre = fragment.getMapView().getVisibleArea().getExtent().getCenter();
        assertEquals(expected.getX(), centre.getX(), 1);
        assertEquals(expected.getY(), centre.getY(), 1);
    }

    /** Back pops a shown fragment; then two backs within 2 s log out to the login screen. */
    @Test
    public void backPopsFragmentsThenTwoBacksLogOut() {
        MapActivity activity = openMap();
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Showing a fragment puts one entry on the back stack.
        mapFragment(activity).showFragmentIn(new Fragment(), "ONMFRAGMENT");
        ShadowLooper.idleMainLooper();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The first back only pops that entry and does not show the logout prompt.
        assertEquals(0, fragments.getBackStackEntryCount());
        assertFalse(ShadowToast.showedToast("Press back again to logout"));
        activity.onBackPressed();
        // Only with the back stack empty does back show the prompt; the next back within 2 s signs
        // out, starting LoginActivity and clearing the session user name.
        assertTrue(ShadowToast.showedToast("Press back again to logout"));
        activity.onBackPressed();
        assertEquals(LoginActivity.class, Screens.next(activity).getClass());
        assertEquals(null, SessionManager.getInstance(activity).getUserName());
    }

    /** A pop, or 2 s without a second back, starts the logout sequence again. */
    @Test
    public void backSequenceRestartsAfterAPopOrTwoSeconds() throws Exception {
        MapActivity activity = openMap();
        // This back arms the prompt; the fragment pop that follows resets it, so the next back
        // only arms it again.
        activity.onBackPressed();
        mapFragment(activity).showFragmentIn(new Fragment(), "ONMFRAGMENT");
        ShadowLooper.idleMainLooper();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        activity.onBackPressed();
        // Sleeps 2.1 s of real time, past the 2 s window, so the last back arms the prompt anew
        // instead of logging out.
        Thread.sleep(2100);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The user is still signed in, and no activity was started.
        assertEquals("viewer", SessionManager.getInstance(activity).getUserName());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
