/*
 * Stateless geometry helpers for the map, reached through one shared instance. Points from
 * location updates or searches are projected into the map's spatial reference, and map points are
 * projected back to longitude and latitude for display. The other methods build lines, buffer
 * shapes by a distance, find a polygon's centre and put picture markers on an overlay. The
 * runtime's GeometryEngine does all the projecting and buffering.
 */
package app.geo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;

import java.util.List;

/**
 * Geometry helpers around the map's spatial reference, Web Mercator (3857). Distances and
 * paddings are in its metres.
 */
public enum GeoUtils {
    /**
     * An enum with one constant gives one instance for the whole app, and it holds no state.
     */
    INSTANCE;

    public SpatialReference getMapSpatialReference() {
        // A new object is created on every call from the well-known id 3857.
        return SpatialReference.create(3857);
    }

    /**
     * WGS 84 longitude and latitude.
     */
    public SpatialReference getWgs84SpatialReference() {
        return SpatialReferences.getWgs84();
    }

    /**
     * Values are in the map's metres; as a buffer distance, 100.0 grows a shape by 100 m on every
     * side.
     */
    public double getFsaPadding() {
        return 100.0;
    }

    public double getBuildingPadding() {
        return 20.0;
    }

    /**
     * The point in the map's spatial reference.
     */
    public Point project(Point point) {
        return (Point) GeometryEngine.project(point, getMapSpatialReference());
    }

    /**
     * The point in the map's spatial reference; the context is the map's activity.
     */
    public Point toMapPoint(Context context, Point point) {
        // The context is not used, so the result is the same as project(point).
        return project(point);
    }

    /**
     * The point as WGS 84 longitude (x) and latitude (y).
     */
    public Point toGeographic(Point point) {
        return (Point) GeometryEngine.project(point, getWgs84SpatialReference());
    }

    /**
     * Points are added in list order to a collection tagged with the given reference and are not
     * projected, so they must already be in that reference.
     */
    public Polyline createPolyline(SpatialReference spatialReference, List<Point> points) {
        PointCollection collection = new PointCollection(spatialReference);
        collection.addAll(points);
        return new Polyline(collection);
    }

    /**
     * The polygon grown by the padding on every side.
     */
    public Geometry expandGeometry(Polygon polygon, double padding) {
        return GeometryEngine.buffer(polygon, padding);
    }

    public Geometry bufferPoint(double distance, Point point) {
        // The argument order is distance first, unlike expandGeometry; a point buffered by 50.0
        // becomes a round polygon about 50 m in radius.
        return GeometryEngine.buffer(point, distance);
    }

    public String geometryToJson(Geometry geometry) {
        return geometry.toJson();
    }

    /**
     * The centre of the polygon's extent, in the given spatial reference.
     */
    public Point centerPoint(Polygon polygon, SpatialReference spatialReference) {
        // The extent's centre is computed in the polygon's own reference and then projected; given
        // WGS 84, the result is longitude and latitude.
        return (Point) GeometryEngine.project(polygon.getExtent().getCenter(), spatialReference);
    }

    /**
     * Adds a marker showing the image at the point; the image must be a bitmap.
     */
    public void addMarker(Point point, GraphicsOverlay overlay, Drawable image, Context context) {
        // The cast throws ClassCastException for any drawable that is not a BitmapDrawable, such
        // as a VectorDrawable; the context is not used.
        overlay.getGraphics().add(new Graphic(point, new PictureMarkerSymbol((BitmapDrawable) image)));
    }
}
