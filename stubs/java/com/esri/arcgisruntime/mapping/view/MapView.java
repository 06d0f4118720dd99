// Stands in for the map runtime (not served): an Android view showing an ArcGISMap. No renderer
// is rebuilt, so it draws nothing; it keeps a real viewpoint (centre and scale in the map's
// spatial reference) from which screen points, the visible area and graphic hit tests follow.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.symbology.CompositeSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapView extends View {
  private static final double METRES_PER_DEGREE = 111319.49079327357;
  private final List<GraphicsOverlay> mGraphicsOverlays = new CopyOnWriteArrayList<>();
  private final List<MapScaleChangedListener> mMapScaleChangedListeners = new CopyOnWriteArrayList<>();
  private final LocationDisplay mLocationDisplay = new LocationDisplay(this);
  private ArcGISMap mMap;
  private Point mCenter;
  private double mScale = Double.NaN;

  public MapView(Context context) {
    super(context);
  }

  public MapView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Shows the map and starts loading it; a new spatial reference starts at the whole world. */
  public void setMap(ArcGISMap map) {
    SpatialReference before = getSpatialReference();
    mMap = map;
    if (map == null) {
      return;
    }
    map.loadAsync();
    if (mCenter == null || !map.getSpatialReference().equals(before)) {
      mCenter = null;
      setViewpointGeometryAsync(new Envelope(-180, -85, 180, 85, SpatialReferences.getWgs84()), 0);
    }
  }

  public ArcGISMap getMap() {
    return mMap;
  }

  public SpatialReference getSpatialReference() {
    return mMap == null ? null : mMap.getSpatialReference();
  }

  public List<GraphicsOverlay> getGraphicsOverlays() {
    return mGraphicsOverlays;
  }

  public LocationDisplay getLocationDisplay() {
    return mLocationDisplay;
  }

  /** Nothing is drawn, so there is no drawing to pause. */
  public void pause() {
  }

  public void resume() {
  }

  public void addMapScaleChangedListener(MapScaleChangedListener listener) {
    mMapScaleChangedListeners.add(listener);
  }

  /** The scale denominator; NaN until a map is shown. */
  public double getMapScale() {
    return mScale;
  }

  private double width() {
    return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
  }

  private double height() {
    return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
  }

  /** Map units per screen pixel at the given scale. */
  private double resolution(double scale) {
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    double metresPerPixel = 0.0254 / metrics.densityDpi;
    return scale * metresPerPixel / (getSpatialReference().isGeographic() ? METRES_PER_DEGREE : 1);
  }

  public Polygon getVisibleArea() {
    if (mCenter == null) {
      return null;
    }
    double halfW = width() / 2 * resolution(mScale), halfH = height() / 2 * resolution(mScale);
    PointCollection corners = new PointCollection(getSpatialReference());
    corners.add(new Point(mCenter.getX() - halfW, mCenter.getY() + halfH, getSpatialReference()));
    corners.add(new Point(mCenter.getX() + halfW, mCenter.getY() + halfH, getSpatialReference()));
    corners.add(new Point(mCenter.getX() + halfW, mCenter.getY() - halfH, getSpatialReference()));
    corners.add(new Point(mCenter.getX() - halfW, mCenter.getY() - halfH, getSpatialReference()));
    return new Polygon(corners);
  }

  /** The map location under a screen pixel, or null before a map is shown. */
  public Point screenToLocation(android.graphics.Point screenPoint) {
    if (mCenter == null) {
      return null;
    }
    double res = resolution(mScale);
    return new Point(mCenter.getX() + (screenPoint.x - width() / 2) * res,
        mCenter.getY() - (screenPoint.y - height() / 2) * res, getSpatialReference());
  }

  public ListenableFuture<Boolean> setViewpointCenterAsync(Point center) {
    return setViewpointCenterAsync(center, mScale);
  }

  public ListenableFuture<Boolean> setViewpointCenterAsync(Point center, double scale) {
    if (mMap == null || center == null || center.isEmpty()) {
      return new DoneFuture<>(false);
    }
    Point centre = (Point) GeometryEngine.project(center, getSpatialReference());
    // Only the map's max scale, the zoom-in limit, is kept here; the runtime also keeps the scale
    // within the map's min scale, the zoom-out limit.
    double newScale = mMap.getMaxScale() > 0 ? Math.max(scale, mMap.getMaxScale()) : scale;
    boolean scaleChanged = Double.compare(newScale, mScale) != 0;
    // The viewpoint jumps at once and the returned future is already done, while the runtime
    // animates the move and completes its future when the move ends.
    mCenter = centre;
    mScale = newScale;
    invalidate();
    if (scaleChanged) {
      for (MapScaleChangedListener listener : mMapScaleChangedListeners) {
        listener.mapScaleChanged(new MapScaleChangedEvent(this));
      }
    }
    return new DoneFuture<>(true);
  }

  public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry boundingGeometry) {
    return setViewpointGeometryAsync(boundingGeometry, 0);
  }

  /**
   * Centres on the geometry's extent and fits it within the view less the padding (dp) on each
   * side; padding wider than a quarter of the view is cut to that. A point keeps the scale.
   */
  public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry boundingGeometry, double padding) {
    if (mMap == null || boundingGeometry == null || boundingGeometry.isEmpty()) {
      return new DoneFuture<>(false);
    }
    Envelope extent = GeometryEngine.project(boundingGeometry, getSpatialReference()).getExtent();
    double scale = mScale;
    if (extent.getWidth() > 0 || extent.getHeight() > 0 || Double.isNaN(scale)) {
      double pad = Math.min(padding * getResources().getDisplayMetrics().density, Math.min(width(), height()) / 4);
      double unitsPerPixel = Math.max(extent.getWidth() / (width() - 2 * pad), extent.getHeight() / (height() - 2 * pad));
      scale = unitsPerPixel / resolution(1);
    }
    return setViewpointCenterAsync(extent.getCenter(), scale > 0 ? scale : 1);
  }

  /** Moves the centre by a drag of the given screen pixels. */
  void panBy(float distanceX, float distanceY) {
    if (mCenter != null) {
      double res = resolution(mScale);
      setViewpointCenterAsync(new Point(mCenter.getX() + distanceX * res, mCenter.getY() - distanceY * res, getSpatialReference()));
    }
  }

  /** The topmost graphic within the tolerance (dp) of the screen point. */
  public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(GraphicsOverlay graphicsOverlay,
      android.graphics.Point screenPoint, double tolerance, boolean returnPopupsOnly) {
    return identifyGraphicsOverlayAsync(graphicsOverlay, screenPoint, tolerance, returnPopupsOnly, 1);
  }

  /**
   * Graphics whose geometry lies within the tolerance (dp, widened by half a marker's size) of the
   * screen point, topmost (last added) first, at most maximumResults. The overlay's visibility
   * does not matter. Popups are not modelled.
   */
  public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(GraphicsOverlay graphicsOverlay,
      android.graphics.Point screenPoint, double tolerance, boolean returnPopupsOnly, int maximumResults) {
    List<Graphic> hits = new ArrayList<>();
    Point location = screenToLocation(screenPoint);
    List<Graphic> graphics = graphicsOverlay.getGraphics();
    float density = getResources().getDisplayMetrics().density;
    for (int i = graphics.size() - 1; i >= 0 && location != null && hits.size() < maximumResults; i--) {
      Graphic graphic = graphics.get(i);
      if (graphic.getGeometry() == null || graphic.getGeometry().isEmpty()) {
        continue;
      }
      double radius = (tolerance + markerSize(graphic.getSymbol()) / 2) * density * resolution(mScale);
      if (GeometryEngine.intersects(radius > 0 ? GeometryEngine.buffer(location, radius) : location, graphic.getGeometry())) {
        hits.add(graphic);
      }
    }
    return new DoneFuture<>(new IdentifyGraphicsOverlayResult(hits));
  }

  private static float markerSize(Symbol symbol) {
    float size = 0;
    if (symbol instanceof SimpleMarkerSymbol) {
      size = ((SimpleMarkerSymbol) symbol).getSize();
    } else if (symbol instanceof CompositeSymbol) {
      for (Symbol part : ((CompositeSymbol) symbol).getSymbols()) {
        size = Math.max(size, markerSize(part));
      }
    }
    return size;
  }
}
