/*
 * Extends MapScreen for its screen and text helpers. Each test builds equipment graphics here,
 * runs a NetworkElementTracer on them and waits until every pending flag is down. The tests check
 * the link data and nodes gathered for each starting type, the stops for unknown equipment and for
 * an expired session, and the cards EquipmentAdapter builds from a finished tracer.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import app.equipment.adapter.EquipmentAdapter;
import app.map.ViewIds;
import app.onm.map.MapScreen;
import session.SessionManager;
import support.Screens;

/** The service chain per equipment type, its dead ends, and the detail cards built from it. */
@RunWith(RobolectricTestRunner.class)
public class NetworkElementTracerTest extends MapScreen {

    /**
     * Builds a graphic carrying only the RJ_NETWORK_ENTITY_ID attribute the tracer starts from;
     * the point and spatial reference are fixed, and the symbol is null.
     */
    static Graphic equipment(String id) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("RJ_NETWORK_ENTITY_ID", id);
        return new Graphic(new Point(8221705, 2098555, SpatialReference.create(3857)), attributes, null);
    }

    /**
     * All five pending and loading flags must be down; checking only some of them could pass while
     * a later step is still running.
     */
    static boolean done(NetworkElementTracer tracer) {
        return !tracer.isEquipmentPending() && !tracer.isSplitterPending() && !tracer.isCoordinatesPending()
                && !tracer.isLoading() && !tracer.isBuildingPending();
    }

    /** Traced from its equipment, as the details' path button does: the pending flag is up before this returns. */
    NetworkElementTracer traced(String id) {
        NetworkElementTracer tracer = new NetworkElementTracer(equipment(id), false);
        tracer.fetchEquipment(screen);
        // The id is the assertion message, so a timeout names the equipment that never finished.
        assertTrue(id, Screens.await(() -> done(tracer)));
        return tracer;
    }

    /** Built as a tap builds it; the types that start at their coordinates do so by themselves. */
    static NetworkElementTracer tracedFromCoordinates(String id) {
        NetworkElementTracer tracer = new NetworkElementTracer(equipment(id), true);
        // Waits for building data as well as the flags, so the test sees the result of the
        // coordinate lookup.
        assertTrue(id, Screens.await(() -> tracer.getBuildingData() != null && done(tracer)));
        return tracer;
    }

    View card(EquipmentAdapter adapter, int position) {
        // Creates and binds one card the way a RecyclerView would, passing the position as the
        // view type, so each card can be checked without a layout pass.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(screen), position);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void otbRunsTheWholeChainWhileAnOltStartsAtItsCoordinates() {
        NetworkElementTracer otb = traced("PN-OTB-0001");
        Map links = otb.getLinkData();
        // Joins the six link fields, from S1OUTPORT to FSA_ID, into one string so the whole chain
        // is checked in one assertion.
        assertEquals("OUT-1 IN-1 P12 PN-FDP-0002 LT1\\1\\4 PN-FSA-0001", links.get("S1OUTPORT") + " " + links.get("P_S1INPORT") + " "
                + links.get("FDMS_PORTS") + " " + links.get("P_FDMSNEID") + " " + links.get("OLT_PORTS") + " " + links.get("FSA_ID"));
        // A TreeSet sorts the node keys, so the check does not depend on the map's order.
        assertEquals("[OLT, FDMS, P_FDMS, S1, S2]", new TreeSet<>(otb.getNodes().keySet()).toString());
        assertEquals("its building's name", "Exchange House", otb.getBuildingData().get("BLDGNAME"));

        NetworkElementTracer olt = tracedFromCoordinates("PN-OLT-0001");
        // An OLT traced from its coordinates keeps only its own id as link data and has no nodes;
        // its building data holds structure_name.
        assertEquals("{OLTNEID=PN-OLT-0001}", olt.getLinkData().toString());
        assertTrue(olt.getNodes().isEmpty());
        assertEquals("PN-SITE-0001", olt.getBuildingData().get("structure_name"));
    }

    @Test
    public void unknownEquipmentEndsAfterItsSplitterDetailsAndAnExpiredSessionEndsAtOnce() {
        // The trace of this id stops with empty link data and never asks for coordinates.
        NetworkElementTracer unknown = traced("PN-OTB-0099");
        assertTrue(unknown.getLinkData().isEmpty());
        assertNull("no coordinates asked", unknown.getBuildingData());

        // A null login activity means ending the session opens no screen, and the expired token
        // produces the session-error toast awaited below.
        SessionManager.saveSession("viewer", "expired", null);
        NetworkElementTracer expired = new NetworkElementTracer(equipment("PN-OTB-0001"), false);
        expired.fetchEquipment(screen);
        assertTrue(Screens.await(() -> "Session expired, please sign in again".equals(ShadowToast.getTextOfLatestToast())));
        // The chain stops at the equipment step, so that flag never clears and the splitter step
        // never starts. done would never become true, which is why this test waits on the toast
        // instead.
        assertTrue("stays pending", expired.isEquipmentPending() && !expired.isSplitterPending());
        // Ending the session cleared the static token, so any instance reads null.
        assertNull(SessionManager.getInstance(screen).getSessionToken());
    }

    @Test
    public void cardsFollowTheTracedTypeAndMissingNodesShowTheErrorCard() {
        EquipmentAdapter s2 = new EquipmentAdapter(screen, traced("PN-SP2-0001"));
        // An S2 trace gives five cards; card 0 shows the S2 itself and card 4 shows the OLT.
        assertEquals(5, s2.getItemCount());
        assertEquals("S2 PN-SP2-0001 RFS 9", text(card(s2, 0), ViewIds.typeText) + " " + text(card(s2, 0), ViewIds.neIdText) + " "
                + text(card(s2, 0), ViewIds.statusText) + " " + text(card(s2, 0), ViewIds.customersText));
        View olt = card(s2, 4);
        assertEquals("OLT LT1 4 PN-FSA-0001", text(olt, ViewIds.typeText) + " " + text(olt, ViewIds.cardText) + " "
                + text(olt, ViewIds.portText) + " " + text(olt, ViewIds.fsaText));

        EquipmentAdapter lone = new EquipmentAdapter(screen, traced("PN-OTB-0002"));
        // An OTB with missing nodes still gets six cards: its own content at position 0 and the
        // error card at positions 1 to 5.
        assertEquals(6, lone.getItemCount());
        assertEquals(View.VISIBLE, card(lone, 0).findViewById(ViewIds.contentView).getVisibility());
        for (int position = 1; position < 6; position++) {
            View missing = card(lone, position);
            assertEquals(View.GONE, missing.findViewById(ViewIds.contentView).getVisibility());
            assertEquals(View.VISIBLE, missing.findViewById(ViewIds.errorText).getVisibility());
        }
        // The navigate button on a missing node's card shows the unavailable toast instead of
        // navigating.
        card(lone, 5).findViewById(ViewIds.navigateButton).performClick();
        assertEquals("no place to go", "Currently unavailable", ShadowToast.getTextOfLatestToast());

        EquipmentAdapter fdms = new EquipmentAdapter(screen, tracedFromCoordinates("PN-FDM-0001"));
        // An FDMS traced from its coordinates yields a single card that shows its structure name.
        assertEquals(1, fdms.getItemCount());
        assertEquals("FDMS PN-FDM-0001 PN-STR-0003", text(card(fdms, 0), ViewIds.typeText) + " " + text(card(fdms, 0), ViewIds.neIdText)
                + " " + text(card(fdms, 0), ViewIds.structureNameText));
    }
}
