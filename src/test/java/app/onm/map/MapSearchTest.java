/*
 * Drives the map screen's searches after a fresh sign-in for each test. It covers address
 * suggestions from the map bar, place suggestions from the second bar, the equipment id search
 * through the search dialog, and a direct identify call on the map fragment. Results are read from
 * the map view: the last overlay holds the single marker, overlay 2 holds the equipment found near
 * it, and the latest toast reports success or "No result found". Setup waits for seven overlays so
 * these indexes exist. Other tests cover switching bars through the overflow menu, a session
 * refused after a server restart, and cancelling a pending search.
 */
package app.onm.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.vallelia.jiogis.onm.LoginActivity;
import com.vallelia.jiogis.onm.MapActivity;
import com.vallelia.jiogis.onm.view.SnappingOptionsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.map.MapFragment;
import app.map.ViewIds;
import backend.BackendServer;
import session.SessionManager;
import support.Screens;

/** The map screen's address, place and equipment id searches and its map tap against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapSearchTest {

    /**
     * Id of the library's text field inside a search bar; type writes into it.
     */
    private static final int R_TEXT = com.arlib.floatingsearchview.R.id.search_bar_text;
    private MapActivity map;
    private MapFragment fragment;

    @Before
    public void signIn() throws Exception {
        BackendServer.start();
        map = (MapActivity) Screens.signIn("viewer", "viewer@123");
        // The map fragment is found by its tag in the activity's fragment manager.
        fragment = (MapFragment) map.getSupportFragmentManager().findFragmentByTag("ONMRFS");
        assertTrue("map loaded", Screens.await(() -> fragment.getMapView().getGraphicsOverlays().size() == 7));
    }

    @Test
    public void addressSuggestionIsGeocodedAndIdentifiedWhereItLies() {
        FloatingSearchView bar = map.getSearchSuggestions();
        type(bar, "Ganeshkhind");
        RecyclerView rows = bar.findViewById(com.arlib.floatingsearchview.R.id.suggestions_list);
        assertTrue(Screens.await(() -> rows.getChildCount() == 1));
        TextView row = rows.getChildAt(0).findViewById(com.arlib.floatingsearchview.R.id.body);
        assertEquals("Ganeshkhind Tower Site, Ganeshkhind Road, Shivaji Nagar, Pune, Maharashtra", row.getText().toString());
        // The bar's state, suggestions and all, parcelled by the system and given back.
        Parcel parcel = Parcel.obtain();
        // Writes the state, rewinds and reads it back, so the restore works from a real parcel;
        // the single suggestion must still be listed afterwards.
        parcel.writeParcelable(bar.onSaveInstanceState(), 0);
        parcel.setDataPosition(0);
        bar.onRestoreInstanceState(parcel.readParcelable(FloatingSearchView.class.getClassLoader()));
        assertTrue(Screens.await(() -> rows.getChildCount() == 1));

        // Picking the suggestion is expected to geocode it, drop the marker and run the equipment
        // query around it.
        rows.getChildAt(0).performClick();

        // The place (73.864873 E, 18.522944 N) in Web Mercator; only the OLT there is within 500 m.
        assertMarkerAt(8222600.05, 2098850.01);
        assertEquals(Set.of("PN-OLT-0001"), equipmentShown());

        // A query with no match must end in the toast, not just in an empty list.
        type(bar, "Xyzzy");
        assertTrue(Screens.await(() -> "No result found".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void googlePlaceSearchGoesThroughTheServerAndTheMenuSwitchesBars() {
        FloatingSearchView mapBar = map.getSearchSuggestions(), googleBar = map.getSearchBar();
        // Choosing the menu item hides the map bar and shows the second bar.
        menu(mapBar, "Google search");
        assertEquals(View.GONE, mapBar.getVisibility());
        assertEquals(View.VISIBLE, googleBar.getVisibility());

        type(googleBar, "Kothrud");
        RecyclerView rows = googleBar.findViewById(com.arlib.floatingsearchview.R.id.suggestions_list);
        assertTrue(Screens.await(() -> rows.getChildCount() == 1));
        rows.getChildAt(0).performClick();
        assertMarkerAt(8216700.0, 2095550.0);
        type(googleBar, "Shivaji & Ganeshkhind");
        // The query contains an '&', which a request built without encoding would split into two
        // parameters; the single suggestion expected back depends on the server receiving the text
        // whole.
        assertTrue("the whole text is the input", Screens.await(() -> rows.getChildCount() == 1
                && rows.getChildAt(0).<TextView>findViewById(com.arlib.floatingsearchview.R.id.body).getText().toString().startsWith("Ganeshkhind")));

        menu(googleBar, "Map search");
        assertEquals(View.VISIBLE, mapBar.getVisibility());
        assertEquals(View.GONE, googleBar.getVisibility());
        // Leaving the second bar clears its query; Clear on the map bar empties that bar too.
        assertEquals("", googleBar.getQuery());
        type(mapBar, "Ko");
        menu(mapBar, "Clear");
        assertEquals("", mapBar.getQuery());
    }

    @Test
    public void mapTapMarksThePointAndDrawsTheEquipmentWithin500() {
        // Calls identifyAt directly with a Web Mercator point instead of a touch on the map.
        fragment.identifyAt(new Point(8221700, 2098550, SpatialReference.create(3857)));

        assertMarkerAt(8221700, 2098550);
        // The OLT, 900 m away, is left out.
        assertEquals(Set.of("PN-OTB-0001", "PN-SP2-0001", "PN-SP1-0001", "PN-FDM-0001", "PN-FDP-0002"), equipmentShown());
        assertEquals("All Equipment Processed Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void equipmentIdSearchOpensTheTraceList() {
        search("pn-sp1-0001");
        // The progress dialog must be up right after the search is pressed, and gone once the
        // trace list fragment fills the container.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        assertTrue(Screens.await(() -> map.getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer) instanceof SnappingOptionsFragment));
        assertFalse(progress.isShowing());
        View list = map.getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer).getView();
        RecyclerView trace = list.findViewById(ViewIds.snappingRecyclerView);
        assertTrue(Screens.await(() -> trace.getChildCount() == 1));
        // The id was typed in lower case; the row is expected to show it in upper case.
        assertEquals("PN-SP1-0001", trace.<TextView>findViewById(ViewIds.equipmentIdText).getText().toString());
    }

    /** The id is one quoted literal however it is typed: no where clause can be slipped in. */
    @Test
    public void anEquipmentIdIsSentAsOneLiteral() {
        search("PN-OTB-0001' OR 'A'='A");

        // If the text had widened the query, equipment would be found instead of this toast
        // appearing.
        assertTrue(Screens.await(() -> "No result found".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A data request on a session the server no longer knows ends it and opens the sign-in screen; signed in again, the map queries. */
    @Test
    public void aRefusedSessionEndsItAndOpensTheLoginScreen() throws Exception {
        // Waits for every operational layer to load first, so that after the restart the first
        // request to fail is the search's data request.
        assertTrue(Screens.await(() -> fragment.getMapView().getMap().getOperationalLayers().stream()
                .allMatch(layer -> layer.getLoadStatus() == LoadStatus.LOADED)));
        BackendServer.stop();
        // Stopping and starting the server makes it drop the session token that the app still
        // holds.
        BackendServer.start();
        search("PN-SP1-0001");

        assertTrue(Screens.await(() -> "Session expired, please sign in again".equals(ShadowToast.getTextOfLatestToast())));
        // The next activity started must be the login screen, and the stored token must be
        // cleared.
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, SessionManager.getInstance(map).getSessionToken());

        Screens.signIn("viewer", "viewer@123");
        // After signing in again, the same fragment's identify must find equipment, which shows
        // the new session is in use.
        fragment.identifyAt(new Point(8221700, 2098550, SpatialReference.create(3857)));
        assertTrue(equipmentShown().contains("PN-OTB-0001"));
    }

    /** A search typed over a pending one cancels it: the first one's "No result found" never comes. */
    @Test
    public void aNewAddressSearchCancelsThePendingOne() {
        FloatingSearchView bar = map.getSearchSuggestions();
        // Counts toasts before typing, so any toast from the first search, which would be "No
        // result found" for "Xyzzy", is caught.
        int toasts = ShadowToast.shownToastCount();
        type(bar, "Xyzzy");
        type(bar, "Kothrud");

        RecyclerView rows = bar.findViewById(com.arlib.floatingsearchview.R.id.suggestions_list);
        assertTrue(Screens.await(() -> rows.getChildCount() == 1));
        // The assertion is negated, so no new toast may appear during the whole wait.
        assertFalse(Screens.await(() -> ShadowToast.shownToastCount() > toasts));
    }

    private static void type(FloatingSearchView bar, String text) {
        EditText input = bar.findViewById(R_TEXT);
        input.requestFocus();
        input.setText(text);
    }

    /** Opens the bar's overflow menu and picks the item, as a user does. */
    private static void menu(FloatingSearchView bar, String title) {
        bar.findViewById(com.arlib.floatingsearchview.R.id.search_bar_overflow_menu).performClick();
        // The overflow menu opens as the application's latest popup window, whose content is a
        // ListView of item titles.
        ListView items = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(title)) {
                // Finds the row by its title and clicks it through the ListView, which runs the
                // menu's item listener; if no title matches, the method throws.
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                return;
            }
        }
        throw new AssertionError("No menu item " + title);
    }

    /** Types the id into the search button's dialog and presses its search button. */
    private void search(String id) {
        map.findViewById(ViewIds.searchButton).performClick();
        // The dialog appears after the button click is handled, so the code waits for it before
        // reading it.
        Screens.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.<EditText>findViewById(ViewIds.searchField).setText(id);
        dialog.findViewById(ViewIds.buttonSearch).performClick();
    }

    private void assertMarkerAt(double x, double y) {
        List<GraphicsOverlay> overlays = fragment.getMapView().getGraphicsOverlays();
        // The marker overlay is the last one in the map view's list, and exactly one graphic is
        // expected on it.
        GraphicsOverlay marker = overlays.get(overlays.size() - 1);
        assertTrue(Screens.await(() -> marker.getGraphics().size() == 1));
        Point at = (Point) marker.getGraphics().get(0).getGeometry();
        // Allows a tolerance of 1 map unit, so an expected 8222600.05 also matches 8222600.
        assertEquals(x, at.getX(), 1);
        assertEquals(y, at.getY(), 1);
    }

    /** The ids on the equipment overlay once the buffer query has been answered. */
    private Set<String> equipmentShown() {
        GraphicsOverlay equipment = fragment.getMapView().getGraphicsOverlays().get(2);
        // Waits for the success toast so the overlay is read only after the buffer query has
        // filled it.
        assertTrue(Screens.await(() -> "All Equipment Processed Successfully".equals(ShadowToast.getTextOfLatestToast())));
        Set<String> ids = new TreeSet<>();
        for (Graphic graphic : equipment.getGraphics()) {
            // String.valueOf turns a missing id into "null" instead of throwing, so such a graphic
            // shows up in the mismatch; the TreeSet sorts the ids for the failure message.
            ids.add(String.valueOf(graphic.getAttributes().get("RJ_NETWORK_ENTITY_ID")));
        }
        return ids;
    }
}
