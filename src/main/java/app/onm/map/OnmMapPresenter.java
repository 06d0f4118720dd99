/*
 * Drives a map screen for network equipment: it builds the map-image layers and graphics overlays,
 * sends spatial and ID queries through GisQueryClient, and turns each result callback into overlay
 * graphics, a zoom to scale 2500 and a side panel. Most result handlers run their work on the
 * activity's UI thread and return early when the activity is gone. Every panel is shown under the
 * one tag ONMFRAGMENT, so opening one replaces another. The show and dismiss helpers switch
 * overlay visibility; equipmentOverlay is hidden while a trace or FSA panel is open, and single
 * taps then do nothing. Some flows chain queries, such as route, then NE structure, then serving
 * equipment. onCreateMap must run before addLayersToMap and the handlers, because it creates the
 * layers and overlays they use.
 */
package app.onm.map;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.fragments.SiteDetailsFragment;
import app.fragments.FeatureAttributesFragment;
import app.fragments.FeatureDetailsFragment;
import app.fragments.MapViewControl;
import app.fragments.OptionsPopupWindow;
import app.fragments.SearchBarView;
import app.fragments.SearchDialogFragment;
import app.fragments.SearchFragment;
import app.map.DrawableIds;
import app.map.MapFragment;
import app.map.ViewIds;
import app.equipment.adapter.EquipmentTraceAdapter;
import app.equipment.adapter.FsaAdapter;
import app.equipment.adapter.SapAdapter;
import app.model.GisQueryClient;
import app.model.NetworkElementTracer;
import menu.SearchMenu;
import menu.SearchMenuItem;
import app.controller.BaseMapFragment;
import app.geo.GeoUtils;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.ArcGISMapImageSublayer;
import com.esri.arcgisruntime.layers.ArcGISSublayer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.vallelia.jiogis.onm.GlobalApplication;
import com.vallelia.jiogis.onm.view.SnappingGridFragment;
import com.vallelia.jiogis.onm.view.SnappingListFragment;
import com.vallelia.jiogis.onm.view.SnappingOptionsFragment;
import com.vallelia.jiogis.onm.view.TOC;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnmMapPresenter extends BaseMapFragment implements GisQueryClient.ResultListener,
        SnappingOptionsFragment.DismissListener, FeatureDetailsFragment.FeatureDetailsListener,
        SearchDialogFragment.SearchListener, SearchFragment.SearchListener,
        FeatureAttributesFragment.AttributesListener, SnappingListFragment.DismissListener,
        SiteDetailsFragment.DetailsListener, SnappingGridFragment.DismissListener {
    /**
     * Shared by every query in this class; most calls set this presenter as its result listener,
     * so results come back through the on...Graphics and on...Equipment callbacks below.
     */
    private GisQueryClient queryClient;
    private ArcGISMapImageLayer baseLayer;
    private ArcGISMapImageLayer structureLayer;
    private ArcGISMapImageLayer fiberLayer;
    private ArcGISMapImageLayer labelLayer;
    /**
     * Default equipment graphics loaded around the current location; its visibility also gates
     * single-tap identification in MapTouchHandler.
     */
    private GraphicsOverlay equipmentOverlay;
    private GraphicsOverlay fsaOverlay;
    private GraphicsOverlay oltOverlay;
    /**
     * Building polygons from long-press queries; index 0 is the building whose details are shown.
     */
    private GraphicsOverlay buildingOverlay;
    /**
     * Outlines of the traced equipment, drawn at 35% opacity over the map.
     */
    private GraphicsOverlay highlightOverlay;
    private GraphicsOverlay tempOverlay;
    /**
     * Equipment most recently handed to a trace panel; written both by showEquipmentFragment and
     * by the tap handler before it calls that method.
     */
    private NetworkElementTracer[] equipmentGraphics;
    /**
     * First SAP search hit, stored between onSapIdGraphics and onSapIdStructureGraphics so the OLT
     * panel's adapter receives it; cleared when the second query finds nothing.
     */
    private Graphic selectedGraphic;
    /**
     * Created on the first basemap-button click; every other path checks it for null before
     * dismissing it.
     */
    private OptionsPopupWindow basemapPopup;
    private SnappingOptionsFragment equipmentFragment;
    private SnappingListFragment fsaFragment;
    private SnappingGridFragment structureFragment;
    private SearchMenu searchMenu;
    private Callout calloutView;
    /**
     * Written by the adapters' setLoading callbacks.
     */
    private boolean loading;

    /**
     * Only stores its arguments; the layers and overlays stay null until onCreateMap runs.
     */
    public OnmMapPresenter(MapViewControl mapControl, GisQueryClient queryClient) {
        super(mapControl);
        this.queryClient = queryClient;
    }

    /**
     * Resets the search bar and its suggestions when the host activity provides them, then removes
     * the location marker graphics.
     */
    private void clearSelection() {
        if (mapControl.getActivity() instanceof SearchBarView) {
            ((SearchBarView) mapControl.getActivity()).getSearchSuggestions().clearQuery();
            ((SearchBarView) mapControl.getActivity()).getSearchBar().clearQuery();
        }
        if (markerOverlay != null) {
            markerOverlay.getGraphics().clear();
        }

    }

    /**
     * Search-type ids passed to SearchFragment; they match the menu item ids 1 and 2 used in
     * setupSearchMenu.
     */
    public static int getFsaSearchId() {
        return 1;
    }

    public static int getSapSearchId() {
        return 2;
    }

    /**
     * Builds the menu shown by the search-menu button; the click listener turns the chosen item id
     * into a search type and opens the search dialog.
     */
    private void setupSearchMenu() {
        searchMenu = new SearchMenu(GlobalApplication.getInstance(), 1);
        SearchMenuItem fsa = new SearchMenuItem(1, "FSA ID search", DrawableIds.searchIcon);
        SearchMenuItem sap = new SearchMenuItem(2, "SAP ID search (OLT)", DrawableIds.searchIcon);
        searchMenu.addItem(fsa);
        searchMenu.addItem(sap);
        searchMenu.setHasDividers(true);
        searchMenu.setHighlightColor(Color.BLUE);
        searchMenu.setBackgroundColor(Color.WHITE);
        searchMenu.setTextColor(Color.BLACK);
        searchMenu.setOnItemClickListener(new SearchMenu.SearchMenuListener() {
            @Override
            public void onItemClick(SearchMenuItem smi) {
                switch (smi.getId()) {
                    case 1:
                        startSearch(getFsaSearchId());
                        break;
                    case 2:
                        startSearch(getSapSearchId());
                        break;
                }
            }
        });
    }

    /**
     * Assumes the structure layer has at least two sublayers; it casts them to map-image sublayers
     * and starts loading both without waiting for either.
     */
    private void loadSublayers() {
        ArcGISSublayer sublayer0 = (ArcGISMapImageSublayer) structureLayer.getSublayers().get(0);
        ArcGISSublayer sublayer1 = (ArcGISMapImageSublayer) structureLayer.getSublayers().get(1);
        sublayer0.loadAsync();
        sublayer1.loadAsync();

    }

    /**
     * Clears the shared panel slot and any earlier trace panel before the highlights are added.
     * When no trace panel was open, that dismiss call runs resetOverlays, which empties
     * highlightOverlay and tempOverlay.
     */
    private void showEquipmentFragment(NetworkElementTracer[] graphics) {
        mapControl.removeFragment("ONMFRAGMENT");
        dismissEquipmentFragment();
        equipmentGraphics = graphics;
        // Each element's geometry becomes a plain graphic in the translucent highlight overlay.
        for (int i = 0; i < equipmentGraphics.length; i++) {
            highlightOverlay.getGraphics().add(new Graphic(equipmentGraphics[i].getGeometry()));
        }
        // Hiding the equipment overlay leaves only the highlights visible, and it also makes
        // onSingleTapConfirmed return early until the overlays are reset.
        equipmentOverlay.setVisible(false);
        EquipmentTraceAdapter adapter = new EquipmentTraceAdapter(equipmentGraphics);
        // The adapter reaches the map through these callbacks; any panel it opens goes into the
        // same ONMFRAGMENT slot and closes the TOC and basemap popup, as the trace panel itself
        // does.
        adapter.setCallback(new EquipmentTraceAdapter.MapTraceCallback() {
            @Override
            public void setLoading(boolean loading) {
                OnmMapPresenter.this.loading = loading;
            }

            @Override
            public void openFragment(Fragment newFragment) {
                mapControl.showFragmentIn(newFragment, "ONMFRAGMENT");
                mapControl.hideToc();
                if (basemapPopup != null) {
                    basemapPopup.dismiss();
                }
            }

            @Override
            public void setScale(double scale) {
                mapControl.showScale(scale);
            }

            @Override
            public Activity getActivity() {
                return mapControl.getActivity();
            }
        });
        // tempOverlay is handed to the adapter for its own drawing; resetOverlays clears it when
        // panels close.
        adapter.setGraphicsOverlay(tempOverlay);
        adapter.setMapView(mapControl.getMapView());
        equipmentFragment = SnappingOptionsFragment.newInstance(this, adapter);
        mapControl.showFragmentIn(equipmentFragment, "ONMFRAGMENT");
        mapControl.hideToc();
        if (basemapPopup != null) {
            basemapPopup.dismiss();
        }
    }

    /**
     * Mirrors showEquipmentFragment for FSA results, but it adds no highlights, and its adapter
     * gets no overlay or scale callback.
     */
    private void showFsaResultFragment(Graphic[] graphics) {
        mapControl.removeFragment("ONMFRAGMENT");
        dismissFsaFragment();
        equipmentOverlay.setVisible(false);
        FsaAdapter adapter = new FsaAdapter(graphics);
        adapter.setCallback(new FsaAdapter.FsaCallback() {
            @Override
            public void setLoading(boolean loading) {
                OnmMapPresenter.this.loading = loading;
            }

            @Override
            public void openFragment(Fragment fragment) {
                mapControl.showFragmentIn(fragment, "ONMFRAGMENT");
                mapControl.hideToc();
                if (basemapPopup != null) {
                    basemapPopup.dismiss();
                }
            }
        });
        adapter.setMapView(mapControl.getMapView());
        fsaFragment = SnappingListFragment.newInstance(this, adapter);
        mapControl.showFragmentIn(fsaFragment, "ONMFRAGMENT");
        mapControl.hideToc();
        if (basemapPopup != null) {
            basemapPopup.dismiss();
        }
    }

    /**
     * Unlike the FSA and trace panels, this leaves equipmentOverlay visible but empties it and the
     * highlights. The adapter gets selectedGraphic, so the SAP query must have set it first.
     */
    private void showOltResultFragment(Graphic[] graphics) {
        mapControl.removeFragment("ONMFRAGMENT");
        dismissStructureFragment();
        SapAdapter adapter = new SapAdapter(graphics, selectedGraphic);
        adapter.setCallback(new SapAdapter.SapCallback() {
            @Override
            public void setLoading(boolean loading) {
                OnmMapPresenter.this.loading = loading;
            }

            @Override
            public void openFragment(Fragment fragment) {
                mapControl.showFragmentIn(fragment, "ONMFRAGMENT");
                mapControl.hideToc();
                if (basemapPopup != null) {
                    basemapPopup.dismiss();
                }
            }

            @Override
            public void setScale(double scale) {
                mapControl.showScale(scale);
            }
        });
        equipmentOverlay.getGraphics().clear();
        highlightOverlay.getGraphics().clear();
        adapter.setMapView(mapControl.getMapView());
        structureFragment = SnappingGridFragment.newInstance(this, adapter);
        mapControl.showFragmentIn(structureFragment, "ONMFRAGMENT");
        mapControl.hideToc();
        if (basemapPopup != null) {
            basemapPopup.dismiss();
        }
    }

    /**
     * The search type picks the FSA or SAP search mode; the dialog answers through onFsaSearch or
     * onOltSearch.
     */
    private void startSearch(int searchType) {
        SearchFragment searchFragment = SearchFragment.newInstance(this, searchType);

        mapControl.showDialog(searchFragment, "ONMFRAGMENT");
    }

    /**
     * Buffers currentLocation by 500 in the units of its spatial reference and asks for all
     * equipment inside that area. The answer arrives in onDefaultGraphics.
     */
    private void sendBufferGeometry() {
        Geometry geometry = GeometryEngine.buffer(currentLocation, 500.0);
        try {
            queryClient.setResultListener(this);
            queryClient.queryAllEquipment(geometry.toJson());
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the listener is detached, so a later response from this client reaches no
            // callback until another query sets the listener again.
            queryClient.setResultListener(null);
        }
    }

    /**
     * When a trace panel exists it is dismissed and forgotten. Otherwise the overlays are reset
     * here directly.
     */
    private void dismissEquipmentFragment() {
        mapControl.removeFragment("ONMFRAGMENT");
        if (equipmentFragment != null) {
            equipmentFragment.dismiss();
            equipmentFragment = null;
        } else {
            resetOverlays();
        }
    }

    private void dismissFsaFragment() {
        mapControl.removeFragment("ONMFRAGMENT");
        if (fsaFragment != null) {
            fsaFragment.dismiss();
            fsaFragment = null;
        } else {
            resetOverlays();
        }
    }

    private void dismissStructureFragment() {
        mapControl.removeFragment("ONMFRAGMENT");
        if (structureFragment != null) {
            structureFragment.dismiss();
            structureFragment = null;
        } else {
            resetOverlays();
        }
    }

    /**
     * Returns the map to its default view: trace drawings and highlights removed, buildings
     * hidden, equipment shown.
     */
    private void resetOverlays() {
        tempOverlay.getGraphics().clear();
        highlightOverlay.getGraphics().clear();
        buildingOverlay.setVisible(false);
        equipmentOverlay.setVisible(true);

    }

    /**
     * Creates four map-image layers from URLs supplied by the application, and six empty overlays.
     * It also installs the tap handler on the MapView. None of these are added to the map here;
     * addLayersToMap does that.
     */
    @Override
    public void onCreateMap() {
        super.onCreateMap();
        baseLayer = new ArcGISMapImageLayer(GlobalApplication.getInstance().getBaseLayerUrl());
        structureLayer = new ArcGISMapImageLayer(GlobalApplication.getInstance().getStructureLayerUrl());
        fiberLayer = new ArcGISMapImageLayer(GlobalApplication.getInstance().getFiberLayerUrl());
        labelLayer = new ArcGISMapImageLayer(GlobalApplication.getInstance().getLabelLayerUrl());
        equipmentOverlay = new GraphicsOverlay();
        buildingOverlay = new GraphicsOverlay();
        highlightOverlay = new GraphicsOverlay();
        // 0.35 keeps the map under the highlighted equipment readable.
        highlightOverlay.setOpacity(0.35f);
        tempOverlay = new GraphicsOverlay();
        fsaOverlay = new GraphicsOverlay();
        oltOverlay = new GraphicsOverlay();
        MapTouchHandler touchHandler = new MapTouchHandler(mapControl.getActivity(), mapControl.getMapView(), this);
        mapControl.getMapView().setOnTouchListener(touchHandler);
        setupSearchMenu();
    }

    /**
     * Closing one of the snapping panels restores the default overlays without touching the
     * fragment slot.
     */
    @Override
    public void onDismiss() {
        resetOverlays();
    }

    @Override
    public void onBuildingClosed() {
        buildingOverlay.setVisible(false);
    }

    @Override
    public void onZoom(boolean isOpen) {
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
    }

    /**
     * FSA search result. A null array means parsing failed and an empty one means no match.
     * Otherwise the first graphic is drawn in fsaOverlay and the map zooms to it.
     */
    @Override
    public void onFsaGraphics(final Graphic[] graphics) {
        if (mapControl.getActivity() == null) return;
        mapControl.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (graphics == null) {
                    mapControl.showToast("Error parsing FSA data");
                } else if (graphics.length == 0) {
                    mapControl.showToast("No result found");
                } else {
                    fsaOverlay.setVisible(true);
                    showFsaResultFragment(graphics);
                    fsaOverlay.getGraphics().clear();
                    if (graphics.length > 0) {
                        Graphic fsaGraphic = graphics[0];
                        fsaOverlay.getGraphics().add(fsaGraphic);
                        try {
                            // A polygon is padded by GeoUtils and also becomes currentLocation, so
                            // the buffer query at the end searches around the FSA area. A
                            // non-polygon falls to the catch, where it is treated as a Point and
                            // currentLocation stays unchanged.
                            mapControl.getMapView().setViewpointGeometryAsync(GeoUtils.INSTANCE.expandGeometry((Polygon) fsaGraphic.getGeometry(), GeoUtils.INSTANCE.getFsaPadding()), 2500.0);
                            currentLocation = GeoUtils.INSTANCE.expandGeometry((Polygon) fsaGraphic.getGeometry(), GeoUtils.INSTANCE.getFsaPadding());
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                            mapControl.getMapView().setViewpointGeometryAsync((Point) fsaGraphic.getGeometry(), 2500.0);
                        }
                        mapControl.showScale(2500.0);
                        FeatureAttributesFragment attributesFragment = FeatureAttributesFragment.newInstance(fsaGraphic);
                        attributesFragment.setListener(OnmMapPresenter.this);
                        mapControl.hideToc();
                        if (basemapPopup != null) {
                            basemapPopup.dismiss();
                        }
                    }
                    // Reloads the default equipment around the location that may have just been
                    // updated.
                    sendBufferGeometry();
                }
            }
        });

    }

    /**
     * Answer to sendBufferGeometry. The overlay's contents are replaced in full, and an empty
     * result leaves the previous equipment in place with no message.
     */
    @Override
    public void onDefaultGraphics(final Graphic[] graphics) {
        if (mapControl.getActivity() == null) return;
        mapControl.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (graphics == null) {
                    mapControl.showToast("Error parsing equipment graphics");
                } else if (graphics.length == 0) {
                    return;
                } else {
                    equipmentOverlay.getGraphics().clear();
                    for (Graphic graphic : graphics) {
                        equipmentOverlay.getGraphics().add(graphic);
                    }
                    mapControl.showToast("All Equipment Processed Successfully");
                }
            }
        });


    }

    /**
     * Last step of the route chain (onRoute, onNeStructure, queryServingEquipment). The buildings
     * stay visible next to the traced equipment.
     */
    @Override
    public void onServingEquipment(final NetworkElementTracer[] graphics) {
        if (mapControl.getActivity() == null) return;
        mapControl.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (graphics == null) {
                    mapControl.showToast("Error parsing equipment graphics");
                } else if (graphics.length == 0) {
                    mapControl.showToast("No result found");
                } else {
                    showEquipmentFragment(graphics);
                    buildingOverlay.setVisible(true);
                }
            }
        });

    }


    /**
     * Reloads nearby equipment each time the map resumes. onMapTapped also calls this method.
     */
    @Override
    public void onResumeMap() {
        super.onResumeMap();
        sendBufferGeometry();
    }

    @Override
    public void onBack() {
        fsaOverlay.setVisible(false);
    }

    /**
     * Within each collection, later entries draw above earlier ones. So the building, highlight
     * and temp overlays sit above the equipment overlay, and labels sit above structures and
     * fiber. The base class's own additions come last.
     */
    @Override
    protected void addLayersToMap() {
        mapControl.getMapView().getMap().getOperationalLayers().add(baseLayer);
        mapControl.getMapView().getMap().getOperationalLayers().add(fiberLayer);
        mapControl.getMapView().getGraphicsOverlays().add(fsaOverlay);
        mapControl.getMapView().getGraphicsOverlays().add(oltOverlay);
        mapControl.getMapView().getGraphicsOverlays().add(equipmentOverlay);
        mapControl.getMapView().getGraphicsOverlays().add(buildingOverlay);
        mapControl.getMapView().getGraphicsOverlays().add(highlightOverlay);
        mapControl.getMapView().getGraphicsOverlays().add(tempOverlay);
        mapControl.getMapView().getMap().getOperationalLayers().add(structureLayer);
        mapControl.getMapView().getMap().getOperationalLayers().add(labelLayer);
        mapControl.getMapView().getMap().getOperationalLayers().size();

        // When the structure layer reaches LOADED, its second sublayer is switched on.
        structureLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED) {

                    (structureLayer.getSublayers().get(1)).setVisible(true);
                }
            }
        });
        // A done-loading listener fires once the load attempt finishes; it then starts loading the
        // first two sublayers.
        structureLayer.addDoneLoadingListener(() -> loadSublayers());

        super.addLayersToMap();
    }


    /**
     * Only a layer named NE.EQUIPMENT, in any letter case, is frozen in the table of contents;
     * every other entry, and any entry without layer content, passes.
     */
    @Override
    public TOC.ItemState filterTocItem(TOC.LegendAdapter.LegendViewHolder wrapper) {
        if (wrapper.getLayerContent() != null) {
            if (wrapper.getLayerContent().getName().equalsIgnoreCase("NE.EQUIPMENT")) {
                return TOC.ItemState.FREEZE;
            }
        }
        return TOC.ItemState.PASS;
    }

    /**
     * Equipment-id search. The answer arrives in onEquipmentIdResult.
     */
    @Override
    public void onSearch(String rawFeature) {
        if (rawFeature == null) return;
        clearSelection();
        try {
            queryClient.queryEquipmentId(rawFeature);
            queryClient.setResultListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles single taps on equipment and long presses on buildings. It shares the presenter's
     * overlays, and owner receives the listener callbacks.
     */
    class MapTouchHandler extends DefaultMapViewOnTouchListener {
        OnmMapPresenter owner;

        public MapTouchHandler(Context context, MapView mapView, OnmMapPresenter owner) {
            super(context, mapView);
            this.owner = owner;
        }

        /**
         * Runs when the identify future completes, so get() returns without waiting. Every hit
         * becomes a tracer built with the flag true. The map zooms to the tapped screen point at
         * scale 2500 and opens the trace panel for all hits.
         */
        private void identifyTapResults(ListenableFuture<IdentifyGraphicsOverlayResult> future, MotionEvent ev) {
            try {
                IdentifyGraphicsOverlayResult result = future.get();
                List<Graphic> identifiedGraphicList = result.getGraphics();
                if (!identifiedGraphicList.isEmpty()) {
                    equipmentGraphics = new NetworkElementTracer[identifiedGraphicList.size()];
                    for (int i = 0; i < identifiedGraphicList.size(); i++) {
                        equipmentGraphics[i] = new NetworkElementTracer(identifiedGraphicList.get(i), true);
                    }
                    Point scaledPoint = mapControl.getMapView().screenToLocation(new android.graphics.Point(Math.round(ev.getX()), Math.round(ev.getY())));
                    mapControl.getMapView().setViewpointGeometryAsync(scaledPoint, 2500.0);
                    mapControl.showScale(2500.0);
                    // Clearing buildings keeps an earlier long-press selection from showing beside
                    // the new trace.
                    buildingOverlay.getGraphics().clear();
                    showEquipmentFragment(equipmentGraphics);
                }
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent ev) {

            mapControl.hideToc();
            if (basemapPopup != null) {
                basemapPopup.dismiss();
            }
            clearSelection();
            if (calloutView != null && calloutView.isShowing()) {
                calloutView.dismiss();
            }
            if (!equipmentOverlay.isVisible()) {
                return true;
            }
            // get the screen point where user tapped
            final int screenX = (int) ev.getX();
            final int screenY = (int) ev.getY();
            android.graphics.Point screenPoint = new android.graphics.Point(screenX, screenY);
            // Tolerance of 1 pixel, no popups, and at most 100 graphics.
            final ListenableFuture<IdentifyGraphicsOverlayResult> identifyFuture = mMapView.identifyGraphicsOverlayAsync(equipmentOverlay, screenPoint, 1.0, false, 100);

            identifyFuture.addDoneListener(() -> identifyTapResults(identifyFuture, ev));
            return super.onSingleTapConfirmed(ev);
        }

        @Override
        public void onLongPress(MotionEvent ev) {
            final int screenX = (int) ev.getX();
            final int screenY = (int) ev.getY();
            android.graphics.Point screenPoint = new android.graphics.Point(screenX, screenY);
            Point mapPoint;
            final ListenableFuture<IdentifyGraphicsOverlayResult> identifyFuture = mMapView.identifyGraphicsOverlayAsync(buildingOverlay, screenPoint, 5.0, false);
            try {
                // get() waits for the identify result on this thread before the touch handling
                // continues.
                final int size = identifyFuture.get().getGraphics().size();

                List<Graphic> graphics = identifyFuture.get().getGraphics();
                if (size != 0) {
                    buildingOverlay.setVisible(true);
                    // The hit comes from buildingOverlay itself, so indexOf gives its position. At
                    // 0 it is already the front building and no restyling is needed.
                    int pressed = buildingOverlay.getGraphics().indexOf(graphics.get(0));
                    if (pressed != 0) {
                        // Changing style: the first building is greyed, and the pressed one moves
                        // to the front in yellow, so the details below are the pressed building's.
                        Graphic building = buildingOverlay.getGraphics().get(0);
                        building = new Graphic(building.getGeometry(), building.getAttributes(), new SimpleFillSymbol(SimpleFillSymbol.Style.DIAGONAL_CROSS,
                                Color.DKGRAY, new SimpleLineSymbol(SimpleLineSymbol.Style.NULL,
                                Color.BLACK, 5f)));
                        // Example with [A, B, C] and B pressed (pressed = 1). A is replaced by a
                        // grey copy A'. Then B is taken from index 1, removed, and re-added at 0
                        // in yellow, giving [B', A', C].
                        buildingOverlay.getGraphics().remove(0);
                        buildingOverlay.getGraphics().add(0, building);

                        building = buildingOverlay.getGraphics().get(pressed);
                        building = new Graphic(building.getGeometry(), building.getAttributes(), new SimpleFillSymbol(SimpleFillSymbol.Style.DIAGONAL_CROSS,
                                Color.YELLOW, new SimpleLineSymbol(SimpleLineSymbol.Style.NULL,
                                Color.BLACK, 5f)));
                        buildingOverlay.getGraphics().remove(pressed);
                        buildingOverlay.getGraphics().add(0, building);
                    }

                    Point scaledPoint = mapControl.getMapView().screenToLocation(new android.graphics.Point(Math.round(screenX), Math.round(screenY)));
                    mapControl.getMapView().setViewpointGeometryAsync(scaledPoint, 2500.0);
                    mapControl.showScale(2500.0);
                    // Index 0 is now the pressed building, so the panel and its listener (owner)
                    // work on it.
                    FeatureDetailsFragment fragment = FeatureDetailsFragment.newInstance(buildingOverlay.getGraphics().get(0));
                    fragment.setListener(owner);
                    mapControl.showFragmentIn(fragment, "ONMFRAGMENT");
                    mapControl.hideToc();
                    if (basemapPopup != null) {
                        basemapPopup.dismiss();
                    }
                    return;
                }
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();

            }
            // The dialog is not cancelable, and each path below dismisses it once the query call
            // has returned or failed.
            ProgressDialog dialog = new ProgressDialog(mapControl.getActivity());
            dialog.setTitle("Identifying Building");
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();
            mapPoint = mapControl.getMapView().screenToLocation(new android.graphics.Point(Math.round(screenX), Math.round(screenY)));
            // A 0.5-unit buffer turns the tap point into a small polygon for the building query,
            // whose answer arrives in onBuildingGraphics.
            String geometry = GeoUtils.INSTANCE.geometryToJson(GeoUtils.INSTANCE.bufferPoint(0.5, mapPoint));
            try {
                JSONObject object = new JSONObject(geometry);
                // Geometry passed to queryBuilding and queryNeStructure
                // always has its spatialReference key removed first; queryAllEquipment gets the
                // full toJson output.
                object.remove("spatialReference");
                geometry = object.toString();
                queryClient.setResultListener(owner);
                queryClient.queryBuilding(geometry);
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                dialog.dismiss();
            }
            super.onLongPress(ev);

        }
    }


    /**
     * Starts the serving-equipment chain for a building. Only the front building is kept, and its
     * partner graphic's geometry, with spatialReference removed, is sent to the NE structure
     * query. That query's answer comes to onNeStructure.
     */
    @Override
    public void onRoute(final Graphic graphic) {
        if (graphic == null) return;
        dismissEquipmentFragment();
        // Relies on buildingOverlay holding at least one graphic, which the long-press and
        // building-query paths ensure before this panel can call back.
        Graphic firstBuilding = buildingOverlay.getGraphics().get(0);
        buildingOverlay.getGraphics().clear();
        buildingOverlay.getGraphics().add(firstBuilding);
        try {
            queryClient.setResultListener(this);
            String geometry = graphic.getGeometry().toJson();
            JSONObject object = new JSONObject(geometry);
            object.remove("spatialReference");
            geometry = object.toString();
            queryClient.queryNeStructure(geometry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the first result's attributes. A missing SERVING_EQUIPMENT key ends here
     * silently. A JSON null value reads as the text "null", and that case shows "No result found".
     * Any parse error or missing key shows "Bad response".
     */
    @Override
    public void onNeStructure(String result) {
        try {
            JSONArray queryResult = new JSONArray(result);
            if (queryResult.length() == 0) {
                mapControl.showToast("No result found");
                return;
            }
            JSONObject object = queryResult.getJSONObject(0).getJSONObject("attributes");
            if (object.has("SERVING_EQUIPMENT")) {
                final String response = object.getString("SERVING_EQUIPMENT");
                if (!response.equalsIgnoreCase("null")) {
                    // The serving-equipment answer is delivered to onServingEquipment.
                    queryClient.queryServingEquipment(object.getString("SERVING_EQUIPMENT"));
                } else {
                    mapControl.showToast("No result found");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mapControl.showToast("Bad response");
        }
    }

    /**
     * FSA-id search from the search dialog; the answer comes to onFsaGraphics.
     */
    @Override
    public void onFsaSearch(String rawFeature) {
        if (rawFeature == null) return;
        clearSelection();
        try {
            queryClient.queryFsaId(rawFeature);
            queryClient.setResultListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SAP-id search; it starts the two-step OLT flow that begins in onSapIdGraphics.
     */
    @Override
    public void onOltSearch(String rawFeature) {
        if (rawFeature == null) return;
        clearSelection();
        try {
            queryClient.querySapId(rawFeature);
            queryClient.setResultListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * First SAP step: it keeps the first match and queries its structure by the STRUCTURE_NAME
     * attribute. If that attribute is absent, get returns null and toString throws inside the try,
     * so nothing further happens.
     */
    @Override
    public void onSapIdGraphics(final Graphic[] graphics) {
        if (mapControl.getActivity() == null) return;
        mapControl.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (graphics == null) {
                    mapControl.showToast("Error parsing Structure name data (SAP search)");
                } else if (graphics.length == 0) {
                    mapControl.showToast("No result found for structure name");
                } else {
                    try {
                        selectedGraphic = graphics[0];
                        queryClient.querySapIdStructure(graphics[0].getAttributes().get("STRUCTURE_NAME").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    /**
     * Second SAP step: it opens the OLT panel with selectedGraphic, draws the first structure in
     * oltOverlay and centres on it. The geometry must be a Point.
     */
    @Override
    public void onSapIdStructureGraphics(final Graphic[] graphics) {
        if (mapControl.getActivity() == null) return;
        mapControl.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (graphics == null) {
                    mapControl.showToast("Error parsing OLT data (SAP search)");
                    selectedGraphic = null;
                } else if (graphics.length == 0) {
                    mapControl.showToast("No result found for OLT (SAP search)");
                    selectedGraphic = null;
                } else {
                    oltOverlay.setVisible(true);
                    showOltResultFragment(graphics);
                    oltOverlay.getGraphics().clear();
                    oltOverlay.getGraphics().add(graphics[0]);
                    mapControl.getMapView().setViewpointGeometryAsync((Point) graphics[0].getGeometry(), 2500.0);
                }
            }
        });

    }

    /**
     * Called when the OLT panel closes; it hides the OLT marker but keeps its graphic until the
     * next search replaces it.
     */
    @Override
    public void onClose() {
        oltOverlay.setVisible(false);
    }

    @Override
    public void onEquipmentClosed() {
        dismissEquipmentFragment();
    }


    /**
     * Starting a new search closes any open trace panel first.
     */
    @Override
    public void onSearchStarted() {
        dismissEquipmentFragment();
    }

    /**
     * Answer to onSearch. The map centres on the first hit's geometry, and earlier building
     * selections are cleared so they do not mix with the trace.
     */
    @Override
    public void onEquipmentIdResult(final NetworkElementTracer[] graphics) {
        if (mapControl.getActivity() == null) return;
        mapControl.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (graphics == null) {
                    mapControl.showToast("Error parsing equipment graphics");
                } else if (graphics.length == 0) {
                    mapControl.showToast("No result found");
                } else {
                    buildingOverlay.getGraphics().clear();
                    mapControl.getMapView().setViewpointGeometryAsync(graphics[0].getGeometry(), 2500.0);
                    showEquipmentFragment(graphics);
                }
            }
        });

    }

    /**
     * When a building has no equipment of its own, this falls back to the route chain, sending the
     * front building's geometry to the NE structure query. Otherwise the trace panel opens.
     */
    @Override
    public void onBuildingEquipment(final NetworkElementTracer[] queriedFeatures) {
        if (mapControl.getActivity() == null) return;
        mapControl.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (queriedFeatures == null) {
                    mapControl.showToast("Error parsing equipment graphics");
                } else if (queriedFeatures.length == 0) {
                    ProgressDialog dialog = new ProgressDialog(mapControl.getActivity());
                    dialog.setTitle("Obtaining Structure");
                    dialog.setMessage("Please wait...");
                    dialog.setCancelable(false);
                    dialog.show();
                    String geometry;
                    // Index 0 is the building the user picked through a long press or the building
                    // query.
                    geometry = buildingOverlay.getGraphics().get(0).getGeometry().toJson();
                    try {
                        JSONObject object = new JSONObject(geometry);
                        object.remove("spatialReference");
                        geometry = object.toString();
                        queryClient.setResultListener(OnmMapPresenter.this);
                        queryClient.queryNeStructure(geometry);
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    showEquipmentFragment(queriedFeatures);
                }
            }
        });

    }

    /**
     * Building query answer. Only the first graphic is used: it is added to buildingOverlay, the
     * map zooms to it, and its details panel opens.
     */
    @Override
    public void onBuildingGraphics(final Graphic[] graphics) {
        if (mapControl.getActivity() == null) return;
        mapControl.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (graphics == null) {
                    mapControl.showToast("Error parsing building data");
                } else if (graphics.length == 0) {
                    mapControl.showToast("No result found");
                } else {
                    buildingOverlay.setVisible(true);
                    if (graphics.length > 0) {
                        Graphic buildingGraphic = graphics[0];
                        // while equipment is hidden, the fourth building graphic is replaced instead of piling up
                        if (!equipmentOverlay.isVisible()) {
                            // While a panel hides equipment, the overlay grows up to four
                            // buildings. After that each new one replaces the fourth, so [A, B, C,
                            // D] plus E gives [A, B, C, E]. In the default view the overlay holds
                            // only the newest building.
                            if (buildingOverlay.getGraphics() != null && buildingOverlay.getGraphics().size() == 4) {
                                buildingOverlay.getGraphics().remove(3);
                            }
                        } else {
                            buildingOverlay.getGraphics().clear();
                        }
                        Log.v("layerBuildingGraphics", String.valueOf(buildingOverlay.getGraphics().size()));
                        if (buildingOverlay.getGraphics() != null) {
                            buildingOverlay.getGraphics().add(buildingGraphic);
                        }
                        try {
                            // Polygons are padded by the building padding before the zoom; other
                            // geometries fall back to a Point viewpoint.
                            mapControl.getMapView().setViewpointGeometryAsync(GeoUtils.INSTANCE.expandGeometry((Polygon) buildingGraphic.getGeometry(), GeoUtils.INSTANCE.getBuildingPadding()), 2500.0);
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                            mapControl.getMapView().setViewpointGeometryAsync((Point) buildingGraphic.getGeometry(), 2500.0);
                        }
                        mapControl.showScale(2500.0);
                        FeatureDetailsFragment fragment = FeatureDetailsFragment.newInstance(buildingGraphic);
                        fragment.setListener(OnmMapPresenter.this);
                        mapControl.showFragmentIn(fragment, "ONMFRAGMENT");
                        mapControl.hideToc();
                        if (basemapPopup != null) {
                            basemapPopup.dismiss();
                        }
                    }
                }
            }
        });

    }

    /**
     * Dispatches the screen's three buttons by view id; any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.searchButton) {
            SearchDialogFragment fragment = SearchDialogFragment.newInstance(OnmMapPresenter.this);
            mapControl.showDialog(fragment, "ONMFRAGMENT");
            mapControl.hideToc();
            if (basemapPopup != null) {
                basemapPopup.dismiss();
            }
        } else if (id == ViewIds.basemapButton) {
            // The popup is built once and then reused; each press of the basemap button toggles it
            // open or closed.
            if (basemapPopup == null) {
                basemapPopup = new OptionsPopupWindow(mapControl.getActivity(), new OptionsPopupWindow.OptionListener() {
                    @Override
                    public void onOptionSelected(int option) {
                        // Options 0 and 1 swap only the basemap for a web tiled layer. basemapType
                        // records the choice in the base class.
                        if (option == 0) {
                            mapControl.getMapView().getMap().setBasemap(new Basemap(new WebTiledLayer("http://mt1.google.com/vt/lyrs=m&hl=EN-US&gl=US&x={col}&y={row}&z={level}")));
                            OnmMapPresenter.this.basemapType = 0;
                        } else if (option == 1) {
                            mapControl.getMapView().getMap().setBasemap(new Basemap(new WebTiledLayer("http://mt1.google.com/vt/lyrs=s&hl=EN-US&gl=US&x={col}&y={row}&z={level}")));
                            OnmMapPresenter.this.basemapType = 1;
                        } else if (option == 2) {
                            // Option 2 replaces the whole map and its basemap with MapFragment's
                            // values; options 0 and 1 only swap the basemap.
                            mapControl.getMapView().setMap(MapFragment.arcMap);
                            mapControl.getMapView().getMap().setBasemap(MapFragment.baseMap);
                            OnmMapPresenter.this.basemapType = 2;
                        }
                    }
                });
            }
            if (!basemapPopup.isShowing()) {
                // Opens below the button, offset 12 by 8 pixels.
                basemapPopup.showAsDropDown(view, 12, 8);
                return;
            }
            basemapPopup.dismiss();
        } else if (id == ViewIds.searchMenuButton) {
            // Shows the FSA and SAP items built in setupSearchMenu.
            searchMenu.show(view);
            mapControl.hideToc();
            if (basemapPopup != null) {
                basemapPopup.dismiss();
            }
        }
    }

    /**
     * Moves the search location to the tapped point. When a marker overlay exists, the marker is
     * redrawn, currentLocation is updated, and onResumeMap reloads equipment before the final
     * sendBufferGeometry also sends the buffer query.
     */
    @Override
    public void onMapTapped(Point point) {
        Point scaledPoint = GeoUtils.INSTANCE.toMapPoint(mapControl.getActivity(), point);
        if (markerOverlay != null) {
            markerOverlay.getGraphics().clear();
            GeoUtils.INSTANCE.addMarker(scaledPoint, markerOverlay, ContextCompat.getDrawable(mapControl.getActivity(), DrawableIds.locationMarker), mapControl.getActivity());
            currentLocation = scaledPoint;
            mapControl.getMapView().setViewpointGeometryAsync(scaledPoint, 2500.0);
            mapControl.showScale(2500.0);
            onResumeMap();
        }
        // Any open trace panel closes; with none open, the overlays reset to the default view.
        dismissEquipmentFragment();
        mapControl.hideToc();
        if (basemapPopup != null) {
            basemapPopup.dismiss();
        }
        sendBufferGeometry();
    }
}
