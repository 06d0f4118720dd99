/*
 * Drives the map screen's search menu under Robolectric. search() opens the popup item, checks the
 * dialog title, types an id and presses search; each test then reads the list row, overlays,
 * clipboard text, detail fragment or toast that results. The screen, map and reading helpers
 * (text, shown, overlay, copied, at) and the EQUIPMENT index come from MapScreen, so every test
 * acts on the same signed-in map.
 */
package app.onm.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.vallelia.jiogis.onm.view.SnappingGridFragment;
import com.vallelia.jiogis.onm.view.SnappingListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.fragments.SiteDetailsFragment;
import app.fragments.FeatureAttributesFragment;
import app.map.ViewIds;
import support.Screens;

/** The search menu's FSA and SAP id searches against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchMenuTest extends MapScreen {

    /**
     * FSA_SEARCH and SAP_SEARCH are child positions in the popup's content view, while AREAS and
     * OLTS are overlay indices for overlay(), so equal values here mean different things.
     */
    static final int FSA_SEARCH = 0, SAP_SEARCH = 1, AREAS = 0, OLTS = 1;

    /** Chooses the search menu's item, types the id into its dialog and presses search. */
    void search(int item, String id, String title) {
        screen.findViewById(ViewIds.searchMenuButton).performClick();
        ((ViewGroup) shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(item).performClick();
        // The item click opens the dialog through the main looper; without idling, getLatestDialog
        // could return an older dialog or none.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checking the title proves that the popup position picked the intended search.
        assertEquals(title, text(dialog.getWindow().getDecorView(), ViewIds.search_title));
        ((TextView) dialog.findViewById(ViewIds.search_input)).setText(id);
        // Clears earlier toasts so that a later toast check sees only what this search raised.
        ShadowToast.reset();
        dialog.findViewById(ViewIds.search_button).performClick();
    }

    View firstRow(Class<? extends androidx.fragment.app.Fragment> list) {
        // Takes child 0 of the fragment's RecyclerView, which is the first laid-out row;
        // getChildAt returns null when no row is laid out, and the caller then fails on that null.
        return shown(list).getView().<RecyclerView>findViewById(ViewIds.snappingRecyclerView).getChildAt(0);
    }

    @Test
    public void fsaSearchDrawsTheAreaListsItAndRequeriesItsEquipment() {
        // The id is typed in lower case, yet the row below shows "PN-FSA-0001", so the search does
        // not depend on the typed case.
        search(FSA_SEARCH, "pn-fsa-0001", "FSA Search");
        View row = firstRow(SnappingListFragment.class);
        assertEquals("PN-FSA-0001 Maharashtra", text(row, ViewIds.fsaIdText) + " " + text(row, ViewIds.fsaStateText));
        assertEquals(1, overlay(AREAS).size());
        assertTrue("zoomed to the area", GeometryEngine.intersects(map.getVisibleArea(), at(8220750, 2099500)));
        // Equipment arrives after the area is drawn, so await polls until the overlay holds 7
        // graphics instead of reading it once.
        assertTrue(Screens.await(() -> overlay(EQUIPMENT).size() == 7));
        assertEquals("PN-FSA-0001: FSA ID copied to clipboard", copied(row, ViewIds.fsaIdText));
        row.performClick();
        View attributes = shown(FeatureAttributesFragment.class).getView();
        assertEquals("Live SAP-PN-0001", text(attributes, ViewIds.facilityStatus) + " " + text(attributes, ViewIds.sapId));

        // A second search on the same screen replaces the list; its first row carries only the id,
        // with no state text after it.
        search(FSA_SEARCH, "PN-FSA-0002", "FSA Search");
        assertEquals("an area with no state", "PN-FSA-0002", text(firstRow(SnappingListFragment.class), ViewIds.fsaIdText));
    }

    @Test
    public void sapSearchListsTheOltsOfItsSiteWithDetails() {
        // This id is also typed in lower case; the result appears in the grid fragment and draws
        // one graphic in the OLTS overlay.
        search(SAP_SEARCH, "sap-pn-0001", "OLT Search");
        View row = firstRow(SnappingGridFragment.class);
        assertEquals("SAP-PN-0001 PN-OLT-0001", text(row, ViewIds.sapIdText) + " " + text(row, ViewIds.entityIdText));
        assertEquals(1, overlay(OLTS).size());
        assertEquals("SAP-PN-0001: SAP ID copied to clipboard", copied(row, ViewIds.sapIdText));
        row.performClick();
        View details = shown(SiteDetailsFragment.class).getView();
        assertEquals("Tower OLT Shivaji Nagar Site", text(details, ViewIds.structure_type) + " " + text(details, ViewIds.equipment_name));
    }

    @Test
    public void searchesReportWhatTheyDoNotFind() {
        // Three misses each raise their own toast: an unknown FSA id, an unknown SAP id, and a
        // known site that has no OLT. search() resets toasts between them, so each await sees only
        // the newest one.
        search(FSA_SEARCH, "PN-FSA-0009", "FSA Search");
        assertTrue(Screens.await(() -> "No result found".equals(ShadowToast.getTextOfLatestToast())));
        search(SAP_SEARCH, "SAP-PN-0009", "OLT Search");
        assertTrue(Screens.await(() -> "No result found for structure name".equals(ShadowToast.getTextOfLatestToast())));
        search(SAP_SEARCH, "SAP-PN-0002", "OLT Search");
        assertTrue("a site without OLT", Screens.await(() -> "No result found for OLT (SAP search)".equals(ShadowToast.getTextOfLatestToast())));
    }
}
