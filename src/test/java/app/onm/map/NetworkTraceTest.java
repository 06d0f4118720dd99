/*
 * Exercises the equipment trace, the element details and the building lookup on the signed-in map
 * screen from MapScreen. traceListAt first identifies around a point so the equipment overlay
 * fills, then centres the map there at scale 2500 and presses with 0 to open the trace list.
 * routesTraced reads the route names off the trace overlay. Presses with 1000, which the test
 * names call long presses, either look up a building or open one already drawn; its route button
 * opens the trace list of the equipment serving it. Outcomes are checked through overlays,
 * fragments under the shared tag, toasts, the clipboard and started activities.
 */
package app.onm.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.vallelia.jiogis.onm.MapActivity;
import com.vallelia.jiogis.onm.view.SnappingListFragment;
import com.vallelia.jiogis.onm.view.SnappingOptionsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.TreeSet;

import app.fragments.DetailsFragment;
import app.fragments.FeatureDetailsFragment;
import app.map.MapFragment;
import app.map.ViewIds;
import support.Screens;

/** Equipment trace, equipment details and building on the map screen against the backend stand-in's network. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTraceTest extends MapScreen {

    /** Equipment drawn around the point as a search draws it, then a tap on the point at street scale. */
    RecyclerView traceListAt(Point point) {
        ((MapFragment) screen.getSupportFragmentManager().findFragmentByTag("ONMRFS")).identifyAt(point);
        // Waits until the identify has drawn equipment, so the press that follows has something to
        // open.
        assertTrue(Screens.await(() -> !overlay(EQUIPMENT).isEmpty()));
        // Centres the map on the point at scale 2500 before the press with 0, as every press in
        // these tests does.
        map.setViewpointCenterAsync(point, 2500);
        Screens.press(map, 0);
        return shown(SnappingOptionsFragment.class).getView().findViewById(ViewIds.snappingRecyclerView);
    }

    Set<String> routesTraced() {
        Set<String> names = new TreeSet<>();
        for (Graphic graphic : overlay(TRACE)) {
            // Only graphics that carry TRANSMEDIA_NAME count as routes; the TreeSet drops repeats
            // and sorts the names, which fixes the order of the string compared below.
            if (graphic.getAttributes().containsKey("TRANSMEDIA_NAME")) names.add(graphic.getAttributes().get("TRANSMEDIA_NAME").toString());
        }
        return names;
    }

    @Test
    public void tapOnEquipmentTracesItsPathOnTheMap() {
        View row = traceListAt(at(8221705, 2098555)).getChildAt(0);
        assertEquals("OTB", text(row, ViewIds.equipmentTypeText));
        // The trace is drawn asynchronously, so the test waits for all five routes before
        // comparing their names.
        assertTrue(Screens.await(() -> routesTraced().size() == 5));
        assertEquals("[TM-0001, TM-0002, TM-0003, TM-0004, TM-0005]", routesTraced().toString());
        // After the trace, the visible area must reach the OLT at (8222600, 2098850), which shows
        // the map zoomed out over the path.
        assertTrue("zoomed out to the OLT", GeometryEngine.intersects(map.getVisibleArea(), at(8222600, 2098850)));
        assertEquals("PN-OTB-0001: Equipment ID copied to clipboard", copied(row, ViewIds.equipmentIdText));
    }

    @Test
    public void traceWithoutLinksFailsAndRetries() {
        // The equipment at this point has no links, so loading its trace fails; a retry must show
        // its toast and then fail the same way.
        View row = traceListAt(at(8220900, 2099300)).getChildAt(0);
        assertTrue(Screens.await(() -> "Failed to load map trace".equals(ShadowToast.getTextOfLatestToast())));
        row.findViewById(ViewIds.retryButton).performClick();
        assertEquals("Retrying...", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.await(() -> "Failed to load map trace".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void elementDetailsShowCardsPathAndNavigation() {
        RecyclerView list = traceListAt(at(8221705, 2098555));
        assertTrue(Screens.await(() -> routesTraced().size() == 5));
        list.getChildAt(0).performClick();
        DetailsFragment details = shown(DetailsFragment.class);
        RecyclerView cards = details.getView().findViewById(ViewIds.recyclerView);
        // Six cards are expected for the element, the first belonging to the OTB and its building.
        assertEquals(6, cards.getAdapter().getItemCount());
        View otb = cards.getChildAt(0);
        assertEquals("PN-OTB-0001 PN-BLD-0001 12 Exchange House", text(otb, ViewIds.neIdText) + " " + text(otb, ViewIds.rjIdText)
                + " " + text(otb, ViewIds.buildingNumberText) + " " + text(otb, ViewIds.buildingNameText));
        assertEquals("PN-OTB-0001: Equipment ID copied to clipboard", copied(otb, ViewIds.neIdText));
        assertEquals("PN-BLD-0001: RJID copied to clipboard", copied(otb, ViewIds.rjIdText));
        otb.findViewById(ViewIds.navigateButton).performClick();
        // The navigation intent carries latitude then longitude; the pattern allows more digits
        // after the six decimals it checks.
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().matches("http://maps.google.com/maps\\?daddr=18\\.520431\\d*,73\\.856832\\d*"));

        pathShowsLoadingThenReopens(details);
    }

    @Test
    public void pathOnAnS1ShowsLoadingThenReopensItsDetails() {
        RecyclerView list = traceListAt(at(8221960, 2098490));
        assertEquals("S1", text(list.getChildAt(0), ViewIds.equipmentTypeText));
        assertTrue(Screens.await(() -> !overlay(TRACE).isEmpty()));
        list.getChildAt(0).performClick();
        pathShowsLoadingThenReopens(shown(DetailsFragment.class));
    }

    /** Path on the open details: the loading dialog, then the details added again with their cards. */
    void pathShowsLoadingThenReopens(DetailsFragment details) {
        details.getView().findViewById(ViewIds.buttonPath).performClick();
        // The loading dialog shows right after Path is pressed; afterwards the details come back
        // under the tag "TAG" with a filled list.
        assertEquals("Loading...", shadowOf((android.app.ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        Fragment[] reopened = new Fragment[1];
        assertTrue(Screens.await(() -> (reopened[0] = screen.getSupportFragmentManager().findFragmentByTag("TAG")) instanceof DetailsFragment));
        assertTrue(reopened[0].getView().<RecyclerView>findViewById(ViewIds.recyclerView).getAdapter().getItemCount() > 0);
    }

    /** The screen recreated by the system, after a rotation say, with details and the FSA dialog open. */
    @Test
    public void aRecreatedScreenShowsDetailsWithoutTheirElementAndItsDialogStillSearches() {
        // Builds a separate MapActivity through a controller so it can be recreated, replacing the
        // fields set at sign-in.
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        screen = controller.get();
        map = Screens.mapView(screen);
        traceListAt(at(8221705, 2098555)).getChildAt(0).performClick();
        shown(DetailsFragment.class);
        screen.findViewById(ViewIds.searchMenuButton).performClick();
        ((ViewGroup) shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        // Runs pending main-thread work so the dialog is shown before the screen is recreated.
        ShadowLooper.idleMainLooper();

        screen = controller.recreate().get();
        map = Screens.mapView(screen);
        // The details return without their element, and the screen shows this as its empty view.
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.emptyView).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.<TextView>findViewById(ViewIds.search_input).setText("PN-FSA-0001");
        dialog.findViewById(ViewIds.search_button).performClick();
        shown(SnappingListFragment.class);
    }

    @Test
    public void longPressShowsBuildingAndRouteTracesWhatServesItsStructure() {
        map.setViewpointCenterAsync(at(8221700, 2098550), 2500);
        Screens.press(map, 1000);
        FeatureDetailsFragment queried = shown(FeatureDetailsFragment.class);
        // The first press looks up the building and draws it as the only graphic on the buildings
        // overlay.
        assertEquals(1, overlay(BUILDINGS).size());
        assertEquals("Exchange House", text(queried.getView(), ViewIds.buildingName));
        assertEquals("PN-BLD-0001: RJID copied to clipboard", copied(queried.getView(), ViewIds.buildingRjid));
        queried.getView().findViewById(ViewIds.buttonRouteGmaps).performClick();
        // The route intent carries the building's latitude then longitude.
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().matches("http://maps.google.com/maps\\?daddr=18\\.520388\\d*,73\\.856787\\d*"));

        // Records the number of dialogs so the check below can show that the second press opened
        // no new query dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Screens.press(map, 1000);
        FeatureDetailsFragment drawn = shown(FeatureDetailsFragment.class);
        // Reference inequality: a new fragment instance must open, built from the drawn graphic.
        assertTrue("identified without a query", drawn != queried && ShadowDialog.getShownDialogs().size() == dialogs);

        drawn.getView().findViewById(ViewIds.buttonRoute).performClick();
        View row = shown(SnappingOptionsFragment.class).getView().<RecyclerView>findViewById(ViewIds.snappingRecyclerView).getChildAt(0);
        // The route from the building lists PN-SP2-0001 first, as the equipment serving its
        // structure.
        assertEquals("PN-SP2-0001", text(row, ViewIds.equipmentIdText));
    }

    /** With the trace list open, buildings stack; a long press on the second drawn one opens that one. */
    @Test
    public void longPressOnADrawnBuildingOpensThatBuilding() {
        traceListAt(at(8221705, 2098555));
        map.setViewpointCenterAsync(at(8221700, 2098550), 2500);
        Screens.press(map, 1000);
        // With the trace list open, each press adds another building to the overlay, giving 1 and
        // then 2.
        assertTrue(Screens.await(() -> overlay(BUILDINGS).size() == 1));
        map.setViewpointCenterAsync(at(8221420, 2098270), 2500);
        Screens.press(map, 1000);
        assertTrue(Screens.await(() -> overlay(BUILDINGS).size() == 2));
        FeatureDetailsFragment queried = shown(FeatureDetailsFragment.class);
        // This press, still at the second building, opens it from the drawn graphic: a new
        // fragment carrying that building's name.
        Screens.press(map, 1000);
        FeatureDetailsFragment drawn = shown(FeatureDetailsFragment.class);
        assertTrue(drawn != queried);
        assertEquals("Lake View", text(drawn.getView(), ViewIds.buildingName));
    }

    @Test
    public void noBuildingAtThePressAndNoEquipmentServingItsStructureFindNothing() {
        map.setViewpointCenterAsync(at(8221100, 2098100), 2500);
        // No building stands at this point, so the press ends in "No result found".
        Screens.press(map, 1000);
        assertTrue(Screens.await(() -> "No result found".equals(ShadowToast.getTextOfLatestToast())));
        map.setViewpointCenterAsync(at(8221420, 2098270), 2500);
        Screens.press(map, 1000);
        FeatureDetailsFragment details = shown(FeatureDetailsFragment.class);
        // Clears the toasts so the earlier "No result found" cannot satisfy the next wait.
        ShadowToast.reset();
        details.getView().findViewById(ViewIds.buttonRoute).performClick();
        // No equipment serves this building's structure, so Route finds nothing.
        assertTrue(Screens.await(() -> "No result found".equals(ShadowToast.getTextOfLatestToast())));
    }
}
