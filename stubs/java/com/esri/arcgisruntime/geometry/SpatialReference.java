// Stands in for the map runtime (not served): a spatial reference by WKID or WKT. Projection to
// and from WGS 84 longitude/latitude is real: plain formulas for Web Mercator, proj4j for the
// Lambert conformal conic WKT.
package com.esri.arcgisruntime.geometry;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;
import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.ProjCoordinate;
import org.locationtech.proj4j.proj.Projection;

public final class SpatialReference {
  private static final double RADIUS = 6378137.0;
  private final int mWkid;
  private final String mWkText;
  private final Projection mProjection; // the Lambert conformal conic WKT's, else null

  private SpatialReference(int wkid, String wkText) {
    mWkid = wkid;
    mWkText = wkText;
    if (wkText != null && wkText.contains("Lambert_Conformal_Conic")) {
      mProjection = new CRSFactory().createFromParameters("wkt", "+proj=lcc +ellps=WGS84 +units=m"
          + " +lat_1=" + parameter(wkText, "Standard_Parallel_1") + " +lat_2=" + parameter(wkText, "Standard_Parallel_2")
          + " +lat_0=" + parameter(wkText, "Latitude_Of_Origin") + " +lon_0=" + parameter(wkText, "Central_Meridian")
          + " +x_0=" + parameter(wkText, "False_Easting") + " +y_0=" + parameter(wkText, "False_Northing")).getProjection();
    } else {
      mProjection = null;
    }
  }

  public static SpatialReference create(int wkid) {
    return new SpatialReference(wkid, null);
  }

  public static SpatialReference create(String wkText) {
    return new SpatialReference(0, wkText);
  }

  private static double parameter(String wkt, String name) {
    Matcher m = Pattern.compile("PARAMETER\\[\"" + name + "\",\\s*([-0-9.eE]+)\\]", Pattern.CASE_INSENSITIVE).matcher(wkt);
    return m.find() ? Double.parseDouble(m.group(1)) : 0;
  }

  private static boolean isWebMercator(int wkid) {
    return wkid == 3857 || wkid == 102100 || wkid == 102113 || wkid == 900913;
  }

  /**
   * Only WKID 4326 counts as geographic in this stub, so other geographic WKIDs and WKT give
   * false. The runtime's isGeographic is true for any geographic coordinate system, such as 4269.
   */
  public boolean isGeographic() {
    return mWkid == 4326;
  }

  private void checkSupported() {
    if (mProjection == null && !isGeographic() && !isWebMercator(mWkid)) {
      throw new UnsupportedOperationException("No projection for " + (mWkText != null ? mWkText : "wkid " + mWkid));
    }
  }

  /** Map units to WGS 84 degrees {lon, lat}. */
  double[] toLonLat(double x, double y) {
    checkSupported();
    if (isGeographic()) {
      return new double[] {x, y};
    }
    if (mProjection == null) {
      return new double[] {Math.toDegrees(x / RADIUS), Math.toDegrees(2 * Math.atan(Math.exp(y / RADIUS)) - Math.PI / 2)};
    }
    ProjCoordinate out = mProjection.inverseProject(new ProjCoordinate(x, y), new ProjCoordinate());
    return new double[] {out.x, out.y};
  }

  /** WGS 84 degrees to map units. */
  double[] fromLonLat(double lon, double lat) {
    checkSupported();
    if (isGeographic()) {
      return new double[] {lon, lat};
    }
    if (mProjection == null) {
      double clamped = Math.max(-85.0511287798, Math.min(85.0511287798, lat));
      return new double[] {RADIUS * Math.toRadians(lon), RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(clamped) / 2))};
    }
    ProjCoordinate out = mProjection.project(new ProjCoordinate(lon, lat), new ProjCoordinate());
    return new double[] {out.x, out.y};
  }

  private Object key() {
    return mWkText != null ? mWkText : isWebMercator(mWkid) ? Integer.valueOf(3857) : Integer.valueOf(mWkid);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof SpatialReference && key().equals(((SpatialReference) o).key());
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(key());
  }

  JSONObject toJson() throws JSONException {
    return mWkText != null ? new JSONObject().put("wkt", mWkText) : new JSONObject().put("wkid", mWkid);
  }

  static SpatialReference fromJson(JSONObject json) {
    if (json == null) {
      return null;
    }
    return json.has("wkt") ? create(json.optString("wkt")) : create(json.optInt("latestWkid", json.optInt("wkid")));
  }
}
