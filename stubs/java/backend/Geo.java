/*
 * Part of the stand-in for the app's backend server (see BackendServer): reads geometries in the
 * map runtime's JSON form into JTS and projects them between the spatial references the app uses
 * (WGS 84, Web Mercator 3857 and the Lambert conic WKT), handing the conic to proj4j.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateSequenceFilter;
import org.locationtech.jts.geom.CoordinateSequence;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.ProjCoordinate;
import org.locationtech.proj4j.proj.Projection;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns runtime JSON into JTS geometries through read, and an envelope back into the runtime's
 * extent object through extent. project sends every coordinate of a copy through longitude and
 * latitude as the common step, using closed spherical formulas for Web Mercator and a proj4j
 * projection for the conic. definition reduces a spatial reference to a key string that toLonLat
 * and fromLonLat compare, so equal keys on both sides skip projection, and any non-null reference
 * whose wkid or WKT it does not recognise throws IllegalArgumentException. The conic's proj4j
 * projection is rebuilt from its parameter string for every coordinate visited.
 */
final class Geo {

    private static final GeometryFactory FACTORY = new GeometryFactory();
    private static final double RADIUS = 6378137.0;
    private static final String WGS84 = "wgs84";
    private static final String MERCATOR = "mercator";
    private static final Pattern PARAMETER = Pattern.compile("PARAMETER\\[\"(\\w+)\",\\s*([-\\d.Ee+]+)\\]");

    private Geo() {
    }

    /** Reads a point, multipoint, polyline, polygon or envelope; polygon rings combine even-odd. */
    static Geometry read(JsonObject json) {
        if (json.has("x") && json.has("y")) return FACTORY.createPoint(new Coordinate(json.get("x").getAsDouble(), json.get("y").getAsDouble()));
        if (json.has("points")) return FACTORY.createMultiPointFromCoords(coordinates(json.getAsJsonArray("points")));
        if (json.has("paths")) {
            JsonArray paths = json.getAsJsonArray("paths");
            LineString[] lines = new LineString[paths.size()];
            for (int i = 0; i < lines.length; i++) lines[i] = FACTORY.createLineString(coordinates(paths.get(i).getAsJsonArray()));
            return FACTORY.createMultiLineString(lines);
        }
        if (json.has("rings")) {
            Geometry polygon = FACTORY.createPolygon();
            for (JsonElement ring : json.getAsJsonArray("rings")) {
                polygon = polygon.symDifference(FACTORY.createPolygon(coordinates(ring.getAsJsonArray())));
            }
            return polygon;
        }
        if (json.has("xmin")) {
            return FACTORY.toGeometry(new Envelope(json.get("xmin").getAsDouble(), json.get("xmax").getAsDouble(),
                    json.get("ymin").getAsDouble(), json.get("ymax").getAsDouble()));
        }
        throw new IllegalArgumentException("Unsupported geometry: " + json);
    }

    private static Coordinate[] coordinates(JsonArray array) {
        List<Coordinate> list = new ArrayList<>();
        for (JsonElement c : array) list.add(new Coordinate(c.getAsJsonArray().get(0).getAsDouble(), c.getAsJsonArray().get(1).getAsDouble()));
        return list.toArray(new Coordinate[0]);
    }

    /** The geometry's envelope in the runtime's extent form, or null when there is none. */
    static JsonObject extent(Envelope e, JsonObject spatialReference) {
        if (e.isNull()) return null;
        JsonObject extent = new JsonObject();
        extent.addProperty("xmin", e.getMinX());
        extent.addProperty("ymin", e.getMinY());
        extent.addProperty("xmax", e.getMaxX());
        extent.addProperty("ymax", e.getMaxY());
        extent.add("spatialReference", spatialReference);
        return extent;
    }

    /** Projects a copy of the geometry; a missing reference on either side means no change. */
    static Geometry project(Geometry geometry, JsonObject from, JsonObject to) {
        String source = definition(from), target = definition(to);
        if (source == null || target == null || source.equals(target)) return geometry;
        Geometry copy = geometry.copy();
        copy.apply(new CoordinateSequenceFilter() {
            @Override
            public void filter(CoordinateSequence seq, int i) {
                double[] xy = fromLonLat(target, toLonLat(source, seq.getX(i), seq.getY(i)));
                seq.setOrdinate(i, 0, xy[0]);
                seq.setOrdinate(i, 1, xy[1]);
            }

            @Override
            public boolean isDone() {
                return false;
            }

            @Override
            public boolean isGeometryChanged() {
                return true;
            }
        });
        return copy;
    }

    /** proj4 parameters for a spatial reference given by wkid or WKT; WGS84 for WGS 84, MERCATOR for Web Mercator. */
    private static String definition(JsonObject sr) {
        if (sr == null) return null;
        if (sr.has("wkid")) {
            int wkid = sr.get("wkid").getAsInt();
            if (wkid == 4326) return WGS84;
            if (wkid == 3857 || wkid == 102100 || wkid == 102113 || wkid == 900913) return MERCATOR;
            throw new IllegalArgumentException("Unsupported spatial reference: " + wkid);
        }
        String wkt = sr.has("wkt") ? sr.get("wkt").getAsString() : "";
        if (wkt.startsWith("GEOGCS")) return WGS84;
        if (wkt.startsWith("PROJCS") && wkt.contains("Lambert_Conformal_Conic")) {
            Matcher m = PARAMETER.matcher(wkt);
            StringBuilder proj = new StringBuilder("+proj=lcc +datum=WGS84 +units=m +no_defs");
            while (m.find()) {
                String key;
                switch (m.group(1).toLowerCase()) {
                    case "false_easting": key = "x_0"; break;
                    case "false_northing": key = "y_0"; break;
                    case "central_meridian": key = "lon_0"; break;
                    case "standard_parallel_1": key = "lat_1"; break;
                    case "standard_parallel_2": key = "lat_2"; break;
                    case "latitude_of_origin": key = "lat_0"; break;
                    default: continue;
                }
                proj.append(" +").append(key).append('=').append(m.group(2));
            }
            return proj.toString();
        }
        throw new IllegalArgumentException("Unsupported spatial reference: " + sr);
    }

    private static Projection projection(String definition) {
        return new CRSFactory().createFromParameters(null, definition).getProjection();
    }

    private static double[] toLonLat(String definition, double x, double y) {
        if (definition.equals(WGS84)) return new double[]{x, y};
        if (definition.equals(MERCATOR)) {
            return new double[]{Math.toDegrees(x / RADIUS), Math.toDegrees(2 * Math.atan(Math.exp(y / RADIUS)) - Math.PI / 2)};
        }
        ProjCoordinate out = projection(definition).inverseProject(new ProjCoordinate(x, y), new ProjCoordinate());
        return new double[]{out.x, out.y};
    }

    private static double[] fromLonLat(String definition, double[] lonLat) {
        if (definition.equals(WGS84)) return lonLat;
        if (definition.equals(MERCATOR)) {
            return new double[]{RADIUS * Math.toRadians(lonLat[0]), RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lonLat[1]) / 2))};
        }
        ProjCoordinate out = projection(definition).project(new ProjCoordinate(lonLat[0], lonLat[1]), new ProjCoordinate());
        return new double[]{out.x, out.y};
    }
}
