/*
 * Checks the map's legend panel against the local backend server: it loads, lists sublayers with
 * their symbol rows, toggles a sublayer from its row, applies the opacity bar to every operational
 * layer and keeps a recycled row's state. The second test hides a sublayer through the screen's
 * own panel. It then inflates a separate panel that fails while the server is down and the saved
 * legend file is deleted, and reloads it once the server is back. Both tests rely on MapScreen
 * having started the server and signed in before each test.
 */
package app.onm.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.ArcGISSublayer;
import com.esri.arcgisruntime.layers.Layer;
import com.vallelia.jiogis.onm.view.TOC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import app.map.LayoutIds;
import app.map.ViewIds;
import backend.BackendServer;
import support.Screens;

/** The legend (TOC) of the map's image layers, fetched over HTTPS from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LegendTest extends MapScreen {

    /**
     * Waits until the loading text is GONE, which the panel uses as its sign that the legend
     * arrived; both tests use it as the load condition.
     */
    static boolean loaded(View toc) {
        return Screens.await(() -> toc.findViewById(ViewIds.loadingText).getVisibility() == View.GONE);
    }

    static RecyclerView legend(View toc) {
        return toc.findViewById(ViewIds.legendList);
    }

    /** The legend button pressed, and the panel laid out. */
    static RecyclerView open(View toc) {
        toc.findViewById(ViewIds.legendToggleButton).performClick();
        // Runs queued main-thread work for 100 ms so the list has laid out its child rows before
        // they are read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return legend(toc);
    }

    ArcGISSublayer equipmentSublayer() {
        // Casts the first operational layer to a map image layer and takes its first sublayer, the
        // one behind the first legend row; any other layer type there throws ClassCastException.
        return ((ArcGISMapImageLayer) map.getMap().getOperationalLayers().get(0)).getSublayers().get(0);
    }

    @Test
    public void legendListsTheLayersTogglesAndFadesThemAndFreezesEquipment() {
        View toc = screen.findViewById(ViewIds.toc);
        assertTrue(loaded(toc));
        RecyclerView list = open(toc);
        assertEquals(View.VISIBLE, toc.findViewById(ViewIds.legendPanel).getVisibility());
        assertEquals("Manholes, a plain layer after the FTTx ones, listed too", 21, list.getAdapter().getItemCount());
        assertFalse("no host exempted process-wide", HttpsURLConnection.getDefaultHostnameVerifier().verify("portal.fieldnet.example", null));
        View equipment = list.getChildAt(0);
        // The first row is the sublayer and the second is its first symbol; they are read as one
        // string so a mismatch shows both labels.
        assertEquals("NE.EQUIPMENT OTB-6PORTS", text(equipment, ViewIds.legendLabel) + " " + text(list.getChildAt(1), ViewIds.legendLabel));

        equipment.findViewById(ViewIds.legendIcon).performClick();
        // The icon and the label both toggle the same sublayer: the icon tap hides it and the
        // label tap shows it again.
        assertTrue("hidden", !equipmentSublayer().isVisible());
        equipment.findViewById(ViewIds.legendLabel).performClick();
        assertTrue("shown", equipmentSublayer().isVisible());

        // Progress 40 is expected to become opacity 0.4 on every operational layer, not only on
        // the first one.
        toc.<SeekBar>findViewById(ViewIds.opacitySeekBar).setProgress(40);
        for (Layer layer : map.getMap().getOperationalLayers()) {
            assertEquals(0.4f, layer.getOpacity(), 1e-6f);
        }

        // Scrolling to position 18 of 21 moves the first rows off screen so their views get
        // recycled. The row view captured earlier is then expected to keep an invisible icon,
        // while the row now at the top shows its own.
        list.scrollToPosition(18);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("NE.EQUIPMENT frozen once recycled", View.INVISIBLE, equipment.findViewById(ViewIds.legendIcon).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(ViewIds.legendIcon).getVisibility());
    }

    @Test
    public void reloadAfterAnErrorListsTheSublayersStillVisible() throws Exception {
        View appToc = screen.findViewById(ViewIds.toc);
        assertTrue(loaded(appToc));
        BackendServer.stop();
        // With the server down and this saved legend file gone, the new panel has nothing to show
        // and must offer its reload button.
        screen.deleteFile("legend_json.txt");
        TOC toc = LayoutInflater.from(screen).inflate(LayoutIds.mapFragment, null).findViewById(ViewIds.toc);
        toc.setMapView(map);
        View reload = toc.findViewById(ViewIds.reloadButton);
        assertTrue("server unreachable, nothing saved", Screens.await(() -> reload.getVisibility() == View.VISIBLE));

        // Hides the equipment sublayer through the screen's panel before the reload, so the
        // reloaded list follows the map's current visibility: 21 rows minus the sublayer and its
        // symbols gives 16.
        open(appToc).getChildAt(0).findViewById(ViewIds.legendIcon).performClick();
        BackendServer.start();
        reload.performClick();
        assertTrue(loaded(toc));
        assertEquals("NE.EQUIPMENT and its symbols left out", 16, legend(toc).getAdapter().getItemCount());
    }
}
