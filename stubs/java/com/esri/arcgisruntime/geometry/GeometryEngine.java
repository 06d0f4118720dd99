// Stands in for the map runtime (not served): geometry operations. Projection goes through WGS 84
// (SpatialReference); buffer, simplify and intersects are JTS's.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import org.locationtech.jts.geom.util.GeometryFixer;

public final class GeometryEngine {
  private GeometryEngine() {
  }

  /** A geometry without a spatial reference is taken to be in the output one already. */
  public static Geometry project(Geometry geometry, SpatialReference spatialReference) {
    SpatialReference from = geometry.getSpatialReference();
    if (from == null || from.equals(spatialReference)) {
      return geometry.transform(xy -> xy, spatialReference);
    }
    return geometry.transform(xy -> {
      double[] lonLat = from.toLonLat(xy[0], xy[1]);
      return spatialReference.fromLonLat(lonLat[0], lonLat[1]);
    }, spatialReference);
  }

  /** Every reference here stands on WGS 84, so no datum transformation is applied. */
  public static Geometry project(Geometry geometry, SpatialReference spatialReference, DatumTransformation datumTransformation) {
    return project(geometry, spatialReference);
  }

  /** The area within the distance, in the geometry's own units. */
  public static Polygon buffer(Geometry geometry, double distance) {
    return (Polygon) Geometry.fromJts(geometry.toJts().buffer(distance), geometry.getSpatialReference(),
        new Polygon(new ArrayList<>(), null));
  }

  /** Makes a polyline or polygon topologically valid: rings oriented, crossings resolved, and
   *  parts that collapse to points dropped. */
  public static Geometry simplify(Geometry geometry) {
    if (!(geometry instanceof Multipart)) {
      return geometry;
    }
    return Geometry.fromJts(GeometryFixer.fix(geometry.toJts()), geometry.getSpatialReference(), geometry);
  }

  public static boolean intersects(Geometry geometry1, Geometry geometry2) {
    if (geometry1.getSpatialReference() != null && geometry2.getSpatialReference() != null) {
      geometry2 = project(geometry2, geometry1.getSpatialReference());
    }
    return geometry1.toJts().intersects(geometry2.toJts());
  }
}
