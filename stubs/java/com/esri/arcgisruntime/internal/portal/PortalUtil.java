// Stands in for the map runtime (not served): portal query strings, bounding boxes and dates.
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.portal.PortalItem;

import java.util.Calendar;
import java.util.TimeZone;

public final class PortalUtil {
  private PortalUtil() {
  }

  public static void appendTypeQuery(PortalItem.Type type, StringBuilder query) {
    query.append("type:\"").append(type).append('"');
  }

  /** The types joined with OR, in parentheses so that later AND clauses apply to all of them. */
  public static void appendTypesQuery(Iterable<PortalItem.Type> types, StringBuilder query) {
    query.append('(');
    String separator = "";
    for (PortalItem.Type type : types) {
      query.append(separator);
      appendTypeQuery(type, query);
      separator = " OR ";
    }
    query.append(')');
  }

  /** Joins the search string to the query with AND, in parentheses so that its own OR stays inside. */
  public static void appendSearchString(String searchString, StringBuilder query) {
    if (query.length() > 0) {
      query.append(" AND ");
    }
    query.append('(').append(searchString).append(')');
  }

  /** The portal's bbox form: xmin,ymin,xmax,ymax. */
  public static String toBoundingBoxString(Envelope envelope) {
    return envelope.getXMin() + "," + envelope.getYMin() + "," + envelope.getXMax() + "," + envelope.getYMax();
  }

  /** Portal dates are milliseconds since 1970 in UTC; Long.MIN_VALUE marks a date not given, which is null. */
  public static Calendar toCalendar(long millis) {
    if (millis == Long.MIN_VALUE) {
      return null;
    }
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    calendar.setTimeInMillis(millis);
    return calendar;
  }
}
