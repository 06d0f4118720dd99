// Stands in for the map runtime (not served): the geometry base, read from and written to the
// runtime's JSON form; the geometric work is handed to JTS.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.algorithm.Orientation;

public abstract class Geometry {
  static final GeometryFactory JTS = new GeometryFactory();
  final SpatialReference mSpatialReference;

  Geometry(SpatialReference spatialReference) {
    mSpatialReference = spatialReference;
  }

  public SpatialReference getSpatialReference() {
    return mSpatialReference;
  }

  public abstract boolean isEmpty();

  /** This geometry with each x, y pair mapped by the operator, in the given reference. */
  abstract Geometry transform(UnaryOperator<double[]> operator, SpatialReference spatialReference);

  abstract org.locationtech.jts.geom.Geometry toJts();

  abstract void writeJson(JSONObject json) throws JSONException;

  public Envelope getExtent() {
    org.locationtech.jts.geom.Envelope e = toJts().getEnvelopeInternal();
    return e.isNull() ? new Envelope(Double.NaN, Double.NaN, Double.NaN, Double.NaN, mSpatialReference)
        : new Envelope(e.getMinX(), e.getMinY(), e.getMaxX(), e.getMaxY(), mSpatialReference);
  }

  public String toJson() {
    try {
      JSONObject json = new JSONObject();
      writeJson(json);
      if (mSpatialReference != null) {
        json.put("spatialReference", mSpatialReference.toJson());
      }
      return json.toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Reads a point ("x"), polyline ("paths"), polygon ("rings") or envelope ("xmin"). */
  public static Geometry fromJson(String json) {
    try {
      JSONObject o = new JSONObject(json);
      SpatialReference sr = SpatialReference.fromJson(o.optJSONObject("spatialReference"));
      if (o.has("x")) {
        return o.isNull("x") ? new Point(Double.NaN, Double.NaN, sr) : new Point(o.getDouble("x"), o.getDouble("y"), sr);
      } else if (o.has("paths")) {
        return new Polyline(readParts(o.getJSONArray("paths"), false), sr);
      } else if (o.has("rings")) {
        return new Polygon(readParts(o.getJSONArray("rings"), true), sr);
      } else if (o.has("xmin")) {
        return o.isNull("xmin") ? new Envelope(Double.NaN, Double.NaN, Double.NaN, Double.NaN, sr)
            : new Envelope(o.getDouble("xmin"), o.getDouble("ymin"), o.getDouble("xmax"), o.getDouble("ymax"), sr);
      }
      // Multipoint JSON ("points") is refused here with an IllegalArgumentException, unlike the
      // runtime's fromJson, which also reads multipoints.
      throw new IllegalArgumentException("Unsupported geometry JSON: " + json);
    } catch (JSONException e) {
      throw new IllegalArgumentException("Invalid geometry JSON", e);
    }
  }

  private static List<double[][]> readParts(JSONArray parts, boolean rings) throws JSONException {
    List<double[][]> result = new ArrayList<>();
    for (int i = 0; i < parts.length(); i++) {
      JSONArray part = parts.getJSONArray(i);
      int n = part.length();
      double[][] xy = new double[n][];
      for (int j = 0; j < n; j++) {
        xy[j] = new double[] {part.getJSONArray(j).getDouble(0), part.getJSONArray(j).getDouble(1)};
      }
      // rings are written closed; they are held open
      if (rings && n > 1 && xy[0][0] == xy[n - 1][0] && xy[0][1] == xy[n - 1][1]) {
        xy = java.util.Arrays.copyOf(xy, n - 1);
      }
      result.add(xy);
    }
    return result;
  }

  /** A JTS result back as a runtime geometry of the type of {@code like}; an empty one if none. */
  static Geometry fromJts(org.locationtech.jts.geom.Geometry g, SpatialReference sr, Geometry like) {
    List<double[][]> parts = new ArrayList<>();
    for (int i = 0; i < g.getNumGeometries(); i++) {
      org.locationtech.jts.geom.Geometry member = g.getGeometryN(i);
      if (member.isEmpty()) {
        continue;
      } else if (member instanceof org.locationtech.jts.geom.Polygon && like instanceof Polygon) {
        org.locationtech.jts.geom.Polygon p = (org.locationtech.jts.geom.Polygon) member;
        parts.add(ring(p.getExteriorRing(), false));
        for (int h = 0; h < p.getNumInteriorRing(); h++) {
          parts.add(ring(p.getInteriorRingN(h), true));
        }
      } else if (member instanceof LineString && like instanceof Polyline) {
        parts.add(xy(member.getCoordinates()));
      }
    }
    return like instanceof Polygon ? new Polygon(parts, sr) : new Polyline(parts, sr);
  }

  /** The runtime turns outer rings clockwise and holes anticlockwise; held open. */
  private static double[][] ring(LineString ring, boolean hole) {
    org.locationtech.jts.geom.Coordinate[] c = ring.getCoordinates();
    if (Orientation.isCCW(c) != hole) {
      c = ring.reverse().getCoordinates();
    }
    return xy(java.util.Arrays.copyOf(c, c.length - 1));
  }

  private static double[][] xy(org.locationtech.jts.geom.Coordinate[] coordinates) {
    double[][] xy = new double[coordinates.length][];
    for (int i = 0; i < xy.length; i++) {
      xy[i] = new double[] {coordinates[i].x, coordinates[i].y};
    }
    return xy;
  }
}
