// Stands in for the map runtime (not served): a line of one or more paths.
package com.esri.arcgisruntime.geometry;

import java.util.List;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.LineString;

public class Polyline extends Multipart {
  public Polyline(PointCollection points) {
    this(onePart(points), points.getSpatialReference());
  }

  Polyline(List<double[][]> parts, SpatialReference spatialReference) {
    super(parts, spatialReference);
  }

  @Override
  Multipart create(List<double[][]> parts, SpatialReference spatialReference) {
    return new Polyline(parts, spatialReference);
  }

  @Override
  String partsKey() {
    return "paths";
  }

  @Override
  org.locationtech.jts.geom.Geometry toJts() {
    LineString[] lines = mParts.stream().filter(p -> p.length > 0).map(p -> {
      Coordinate[] c = new Coordinate[Math.max(p.length, 2)];
      for (int i = 0; i < c.length; i++) {
        c[i] = new Coordinate(p[Math.min(i, p.length - 1)][0], p[Math.min(i, p.length - 1)][1]);
      }
      return JTS.createLineString(c);
    }).toArray(LineString[]::new);
    return JTS.createMultiLineString(lines);
  }
}
