/*
 * Base class for the map screen tests. Before each test it starts the backend server, signs in,
 * and keeps the activity and its MapView in fields that subclasses read; after the class it stops
 * the server. Its helpers read graphics overlays, wait for the fragment under the shared tag, and
 * read text or copied values from views.
 */
package app.onm.map;

import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;

import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import backend.BackendServer;
import support.Screens;

/** The signed-in map screen with the backend stand-in running, and what its tests read from it. */
public abstract class MapScreen {

    /**
     * Indexes into the map view's list of graphics overlays, passed to overlay by the subclasses.
     */
    protected static final int EQUIPMENT = 2, BUILDINGS = 3, TRACE = 5;
    protected FragmentActivity screen;
    protected MapView map;

    @AfterClass
    public static void stopServer() {
        BackendServer.stop();
    }

    /** Started within a test, so that its TLS comes from the provider the test environment installs. */
    @Before
    public void signIn() throws IOException {
        BackendServer.start();
        screen = (FragmentActivity) Screens.signIn("viewer", "viewer@123");
        map = Screens.mapView(screen);
    }

    protected static Point at(double x, double y) {
        // Builds points in Web Mercator (spatial reference 3857), the units that every coordinate
        // in these tests uses.
        return new Point(x, y, SpatialReference.create(3857));
    }

    protected List<Graphic> overlay(int index) {
        return map.getGraphicsOverlays().get(index).getGraphics();
    }

    /** The newest fragment of the given type over the map, waited for. */
    protected <T extends Fragment> T shown(Class<T> type) {
        // A one-slot array is used because the lambda cannot assign a local; it keeps the last
        // fragment found under the tag, so the wait and the cast see the same instance.
        Fragment[] top = new Fragment[1];
        assertTrue(type.getSimpleName(), Screens.await(() -> type.isInstance(top[0] = screen.getSupportFragmentManager().findFragmentByTag("ONMFRAGMENT"))));
        return type.cast(top[0]);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected String copied(View view, int id) {
        view.findViewById(id).performLongClick();
        // Long-presses the view, then joins the clipboard's first item with the latest toast,
        // giving for example "PN-OTB-0001: Equipment ID copied to clipboard".
        return ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText() + ": " + ShadowToast.getTextOfLatestToast();
    }
}
