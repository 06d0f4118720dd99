// Stands in for the map runtime (not served): the geometry base, read from and written to the
// runtime's JSON form; the geometric work is handed to JTS.
package com.esri.arcgisruntime.geometry;

public abstract class Geometry {
  final SpatialReference mSpatialReference;

  Geometry(SpatialReference spatialReference) {
    mSpatialReference = spatialReference;
  }

  public SpatialReference getSpatialReference() {
    return mSpatialReference;
  }

  public abstract boolean isEmpty();

  /** The x, y pairs of this geometry's vertices, for extents and projection. */
  abstract double[][] coordinates();

  public Envelope getExtent() {
    double xmin = Double.NaN, ymin = Double.NaN, xmax = Double.NaN, ymax = Double.NaN;
    for (double[] c : coordinates()) {
      xmin = Double.isNaN(xmin) ? c[0] : Math.min(xmin, c[0]);
      ymin = Double.isNaN(ymin) ? c[1] : Math.min(ymin, c[1]);
      xmax = Double.isNaN(xmax) ? c[0] : Math.max(xmax, c[0]);
      ymax = Double.isNaN(ymax) ? c[1] : Math.max(ymax, c[1]);
    }
    return new Envelope(xmin, ymin, xmax, ymax, mSpatialReference);
  }
}
