// Stands in for the map runtime (not served): an axis-aligned rectangle.
package com.esri.arcgisruntime.geometry;

import java.util.function.UnaryOperator;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps only x and y extents, while the runtime's Envelope also carries z and m ranges; this stub
 * has no fields for them.
 */
public class Envelope extends Geometry {
  private final double mXMin, mYMin, mXMax, mYMax;

  public Envelope(double xMin, double yMin, double xMax, double yMax, SpatialReference spatialReference) {
    super(spatialReference);
    mXMin = Math.min(xMin, xMax);
    mYMin = Math.min(yMin, yMax);
    mXMax = Math.max(xMin, xMax);
    mYMax = Math.max(yMin, yMax);
  }

  public double getXMin() {
    return mXMin;
  }

  public double getYMin() {
    return mYMin;
  }

  public double getXMax() {
    return mXMax;
  }

  public double getYMax() {
    return mYMax;
  }

  public double getWidth() {
    return mXMax - mXMin;
  }

  public double getHeight() {
    return mYMax - mYMin;
  }

  public Point getCenter() {
    return new Point((mXMin + mXMax) / 2, (mYMin + mYMax) / 2, mSpatialReference);
  }

  @Override
  public boolean isEmpty() {
    return Double.isNaN(mXMin) || Double.isNaN(mYMin);
  }

  /** Projected by its four corners, so the result still holds the whole rectangle's outline. */
  @Override
  Geometry transform(UnaryOperator<double[]> operator, SpatialReference spatialReference) {
    if (isEmpty()) {
      return new Envelope(mXMin, mYMin, mXMax, mYMax, spatialReference);
    }
    double[][] c = {operator.apply(new double[] {mXMin, mYMin}), operator.apply(new double[] {mXMax, mYMin}),
        operator.apply(new double[] {mXMax, mYMax}), operator.apply(new double[] {mXMin, mYMax})};
    return new Envelope(Math.min(c[0][0], c[3][0]), Math.min(c[0][1], c[1][1]),
        Math.max(c[1][0], c[2][0]), Math.max(c[2][1], c[3][1]), spatialReference);
  }

  @Override
  org.locationtech.jts.geom.Geometry toJts() {
    return isEmpty() ? JTS.createPolygon() : JTS.toGeometry(new org.locationtech.jts.geom.Envelope(mXMin, mXMax, mYMin, mYMax));
  }

  @Override
  void writeJson(JSONObject json) throws JSONException {
    if (isEmpty()) {
      json.put("xmin", JSONObject.NULL);
    } else {
      json.put("xmin", mXMin).put("ymin", mYMin).put("xmax", mXMax).put("ymax", mYMax);
    }
  }
}
