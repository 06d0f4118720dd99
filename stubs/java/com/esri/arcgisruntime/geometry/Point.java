// Stands in for the map runtime (not served): a point; NaN coordinates make it empty.
package com.esri.arcgisruntime.geometry;

import java.util.function.UnaryOperator;
import org.json.JSONException;
import org.json.JSONObject;
import org.locationtech.jts.geom.Coordinate;

/**
 * Holds only x and y, while the runtime's Point also carries z and m values; this stub has no
 * fields for them.
 */
public class Point extends Geometry {
  private final double mX, mY;

  public Point(double x, double y) {
    this(x, y, null);
  }

  public Point(double x, double y, SpatialReference spatialReference) {
    super(spatialReference);
    mX = x;
    mY = y;
  }

  public double getX() {
    return mX;
  }

  public double getY() {
    return mY;
  }

  @Override
  public boolean isEmpty() {
    return Double.isNaN(mX) || Double.isNaN(mY);
  }

  @Override
  Geometry transform(UnaryOperator<double[]> operator, SpatialReference spatialReference) {
    double[] xy = isEmpty() ? new double[] {mX, mY} : operator.apply(new double[] {mX, mY});
    return new Point(xy[0], xy[1], spatialReference);
  }

  @Override
  org.locationtech.jts.geom.Geometry toJts() {
    return isEmpty() ? JTS.createPoint() : JTS.createPoint(new Coordinate(mX, mY));
  }

  @Override
  void writeJson(JSONObject json) throws JSONException {
    json.put("x", isEmpty() ? JSONObject.NULL : mX).put("y", isEmpty() ? JSONObject.NULL : mY);
  }
}
