/*
 * Presenters subclass this to receive the map screen's events and fill in the abstract hooks. The
 * first LOADED status runs onCreateMap and then addLayersToMap, once and on the UI thread, so the
 * marker overlay exists before it is added to the view. Location updates, searched points and
 * legend queries are routed to onResumeMap, onMapTapped and filterTocItem. currentLocation is the
 * state shared between the location handler and onResumeMap.
 */
package app.controller;

import android.view.View;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.vallelia.jiogis.onm.view.TOC;

import app.fragments.MapViewControl;
import app.logging.DebugLog;
import app.util.LocationTracker;

/**
 * Base of the map presenters. MapFragment hands it the map's load status, the clicks of the map
 * buttons, the points to identify, the device's location and the legend's questions. Once the map
 * has loaded it runs onCreateMap and then addLayersToMap on the UI thread.
 */
public abstract class BaseMapFragment implements LoadStatusChangedListener, View.OnClickListener,
        TOC.LegendCallback, LocationTracker.Listener {

    /**
     * All map, activity and location calls go through this control; the presenter never touches
     * the view directly.
     */
    protected final MapViewControl mapControl;
    protected GraphicsOverlay markerOverlay;
    /**
     * The point or area that equipment is looked up around.
     */
    protected Geometry currentLocation;
    /**
     * The basemap chosen in the basemap popup: 0 streets, 1 satellite, 2 the default map.
     */
    protected int basemapType;
    /**
     * Set on the first LOADED event and never cleared, so a later LOADED event does not build the
     * overlay again or add it twice.
     */
    private boolean mapCreated;

    public BaseMapFragment(MapViewControl mapControl) {
        this.mapControl = mapControl;
    }

    @Override
    public void loadStatusChanged(LoadStatusChangedEvent event) {
        // Loading, failed and not-loaded statuses are ignored; only the first LOADED status gets
        // past this check.
        if (event.getNewLoadStatus() != LoadStatus.LOADED || mapCreated) {
            return;
        }
        // Set before posting, so a second LOADED event that arrives before the posted work runs
        // still returns early.
        mapCreated = true;
        // The order matters because addLayersToMap adds markerOverlay, which onCreateMap creates;
        // an override of onCreateMap that skips super leaves the overlay null when it is added.
        mapControl.getActivity().runOnUiThread(() -> {
            onCreateMap();
            addLayersToMap();
        });
    }

    /**
     * Creates the marker overlay.
     */
    public void onCreateMap() {
        markerOverlay = new GraphicsOverlay();
    }

    /**
     * Called after the subclass's layers and overlays: puts the marker overlay on top, starts
     * following the device's location and gives the legend the map's layers.
     */
    protected void addLayersToMap() {
        mapControl.getMapView().getGraphicsOverlays().add(markerOverlay);
        // A new tracker is made each time this runs; with mapCreated guarding the caller, that is
        // once per presenter.
        mapControl.setLocationTracker(new LocationTracker());
        mapControl.setUpToc();
    }

    /**
     * Shows the map at currentLocation.
     */
    public void onResumeMap() {
        // The same 2500.0 goes to the viewpoint call and to the scale readout, so the two must
        // change together.
        mapControl.getMapView().setViewpointGeometryAsync(currentLocation, 2500.0);
        mapControl.showScale(2500.0);
    }

    /**
     * A point chosen from a search.
     */
    public void identify(Point point) {
        // A searched point takes the tap path, so it is handled exactly like a tap at that point.
        onMapTapped(point);
    }

    public abstract void onMapTapped(Point point);

    /**
     * Declared for the presenters' overrides; nothing in the map screen raises these events.
     */
    public abstract void onZoom(boolean isOpen);

    public abstract void onVisibilityChanged(boolean isVisible);

    public abstract void onEquipmentClosed();

    /**
     * While location is enabled (the map control's isLocationEnabled), the next fix becomes
     * currentLocation and location is disabled again until clearMap enables it.
     */
    @Override
    public void onLocationChanged(Point location) {
        // Updates that arrive while location is disabled are dropped, so each enable moves the map
        // only once.
        if (!mapControl.isLocationEnabled()) {
            return;
        }
        // Disabled before the map moves, so later updates from the tracker do not re-centre the
        // map again.
        mapControl.setLocationEnabled(false);
        currentLocation = location;
        onResumeMap();
    }

    @Override
    public TOC.ItemState getItemState(TOC.LegendAdapter.LegendViewHolder holder) {
        // The legend asks this for each row, and the subclass's filterTocItem makes the decision.
        return filterTocItem(holder);
    }

    public abstract TOC.ItemState filterTocItem(TOC.LegendAdapter.LegendViewHolder holder);

    /**
     * A layer not loaded yet has no sublayers and is left out of the legend until it is reloaded.
     */
    @Override
    public void onNoSublayers(ArcGISMapImageLayer layer) {
        // Only logged, e.g. "no sublayers yet [uri]" with the layer's URI as the value.
        DebugLog.d("no sublayers yet", layer.getUri());
    }
}
