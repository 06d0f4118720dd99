// Stands in for the map runtime (not served): a spatial reference by WKID or WKT. Projection to
// and from WGS 84 longitude/latitude is real: plain formulas for Web Mercator, proj4j for the
// Lambert conformal conic WKT.
package com.esri.arcgisruntime.geometry;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.ProjCoordinate;
import org.locationtech.proj4j.proj.Projection;

public final class SpatialReference {
  private static final double R = 6378137.0;
  private final int mWkid;
  private final String mWkText;
  private final Projection mProjection; // null for geographic and Web Mercator

  private SpatialReference(int wkid, String wkText) {
    mWkid = wkid;
    mWkText = wkText;
    if (wkText != null) {
      mProjection = new CRSFactory().createFromParameters("wkt", "+proj=lcc +ellps=WGS84 +units=m"
          + " +lat_1=" + parameter(wkText, "Standard_Parallel_1") + " +lat_2=" + parameter(wkText, "Standard_Parallel_2")
          + " +lat_0=" + parameter(wkText, "Latitude_Of_Origin") + " +lon_0=" + parameter(wkText, "Central_Meridian")
          + " +x_0=" + parameter(wkText, "False_Easting") + " +y_0=" + parameter(wkText, "False_Northing")).getProjection();
    } else if (wkid == 4326 || isWebMercator(wkid)) {
      mProjection = null;
    } else {
      throw new IllegalArgumentException("Unsupported spatial reference: " + wkid);
    }
  }

  public static SpatialReference create(int wkid) {
    return new SpatialReference(wkid, null);
  }

  public static SpatialReference create(String wkText) {
    if (!wkText.contains("Lambert_Conformal_Conic")) {
      throw new IllegalArgumentException("Unsupported projection: " + wkText);
    }
    return new SpatialReference(0, wkText);
  }

  private static double parameter(String wkt, String name) {
    Matcher m = Pattern.compile("PARAMETER\\[\"" + name + "\",\\s*([-0-9.eE]+)\\]", Pattern.CASE_INSENSITIVE).matcher(wkt);
    return m.find() ? Double.parseDouble(m.group(1)) : 0;
  }

  private static boolean isWebMercator(int wkid) {
    return wkid == 3857 || wkid == 102100 || wkid == 102113 || wkid == 900913;
  }

  public int getWkid() {
    return mWkid;
  }

  public String getWKText() {
    return mWkText == null ? "" : mWkText;
  }

  public boolean isGeographic() {
    return mWkid == 4326;
  }

  /** Map units to WGS 84 degrees {lon, lat}. */
  double[] toLonLat(double x, double y) {
    if (isGeographic()) {
      return new double[] {x, y};
    }
    if (mProjection == null) {
      return new double[] {Math.toDegrees(x / R), Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2)};
    }
    ProjCoordinate out = mProjection.inverseProject(new ProjCoordinate(x, y), new ProjCoordinate());
    return new double[] {out.x, out.y};
  }

  /** WGS 84 degrees to map units. */
  double[] fromLonLat(double lon, double lat) {
    if (isGeographic()) {
      return new double[] {lon, lat};
    }
    if (mProjection == null) {
      double clamped = Math.max(-85.0511287798, Math.min(85.0511287798, lat));
      return new double[] {R * Math.toRadians(lon), R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(clamped) / 2))};
    }
    ProjCoordinate out = mProjection.project(new ProjCoordinate(lon, lat), new ProjCoordinate());
    return new double[] {out.x, out.y};
  }

  /** Metres per map unit near the equator (1 for projected references). */
  double metresPerUnit() {
    return isGeographic() ? Math.PI * R / 180 : 1;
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

  String toJson() {
    return mWkText != null ? "{\"wkt\":" + org.json.JSONObject.quote(mWkText) + "}" : "{\"wkid\":" + mWkid + "}";
  }
}
