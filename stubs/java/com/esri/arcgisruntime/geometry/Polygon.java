// Stands in for the map runtime (not served): an area of one or more rings, read even-odd.
package com.esri.arcgisruntime.geometry;

import java.util.List;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.util.GeometryFixer;

public class Polygon extends Multipart {
  public Polygon(PointCollection points) {
    this(onePart(points), points.getSpatialReference());
  }

  Polygon(List<double[][]> parts, SpatialReference spatialReference) {
    super(parts, spatialReference);
  }

  @Override
  Multipart create(List<double[][]> parts, SpatialReference spatialReference) {
    return new Polygon(parts, spatialReference);
  }

  @Override
  String partsKey() {
    return "rings";
  }

  /** One ring as it is; several are combined even-odd, so inner rings cut holes. */
  @Override
  org.locationtech.jts.geom.Geometry toJts() {
    org.locationtech.jts.geom.Geometry result = JTS.createPolygon();
    for (double[][] ring : mParts) {
      if (ring.length < 3) {
        continue;
      }
      Coordinate[] c = new Coordinate[ring.length + 1];
      for (int i = 0; i <= ring.length; i++) {
        c[i] = new Coordinate(ring[i % ring.length][0], ring[i % ring.length][1]);
      }
      org.locationtech.jts.geom.Polygon p = JTS.createPolygon(c);
      result = result.isEmpty() ? p : GeometryFixer.fix(result).symDifference(GeometryFixer.fix(p));
    }
    return result;
  }
}
