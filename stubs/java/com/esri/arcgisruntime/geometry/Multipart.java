// Stands in for the map runtime (not served): the base of polylines (paths) and polygons (rings).
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.UnaryOperator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Multipart extends Geometry {
  /** Each part's x, y pairs; rings are held open. */
  final List<double[][]> mParts;

  Multipart(List<double[][]> parts, SpatialReference spatialReference) {
    super(spatialReference);
    mParts = parts;
  }

  static List<double[][]> onePart(PointCollection points) {
    double[][] xy = new double[points.size()][];
    for (int i = 0; i < xy.length; i++) {
      xy[i] = new double[] {points.get(i).getX(), points.get(i).getY()};
    }
    List<double[][]> parts = new ArrayList<>();
    if (xy.length > 0) {
      parts.add(xy);
    }
    return parts;
  }

  abstract Multipart create(List<double[][]> parts, SpatialReference spatialReference);

  abstract String partsKey();

  /** The parts, each as its list of points. */
  public List<List<Point>> getParts() {
    // This stub gives plain lists of points, while the runtime's getParts returns an
    // ImmutablePartCollection of ImmutablePart objects.
    List<List<Point>> parts = new ArrayList<>();
    for (double[][] part : mParts) {
      List<Point> points = new ArrayList<>();
      for (double[] xy : part) {
        points.add(new Point(xy[0], xy[1], mSpatialReference));
      }
      parts.add(Collections.unmodifiableList(points));
    }
    return Collections.unmodifiableList(parts);
  }

  @Override
  public boolean isEmpty() {
    for (double[][] part : mParts) {
      if (part.length > 0) {
        return false;
      }
    }
    return true;
  }

  @Override
  Geometry transform(UnaryOperator<double[]> operator, SpatialReference spatialReference) {
    List<double[][]> parts = new ArrayList<>();
    for (double[][] part : mParts) {
      double[][] xy = new double[part.length][];
      for (int i = 0; i < xy.length; i++) {
        xy[i] = operator.apply(part[i].clone());
      }
      parts.add(xy);
    }
    return create(parts, spatialReference);
  }

  @Override
  void writeJson(JSONObject json) throws JSONException {
    JSONArray parts = new JSONArray();
    boolean rings = this instanceof Polygon;
    for (double[][] part : mParts) {
      JSONArray points = new JSONArray();
      for (int i = 0; i < part.length + (rings && part.length > 0 ? 1 : 0); i++) {
        double[] xy = part[i % part.length];
        points.put(new JSONArray().put(xy[0]).put(xy[1]));
      }
      parts.put(points);
    }
    json.put(partsKey(), parts);
  }
}
