// Stands in for the map runtime (not served): a portal group's access, sort field and sort order, each
// with the portal's JSON string as its toString.
package com.esri.arcgisruntime.portal;

import java.util.Locale;

public final class PortalGroup {
  private PortalGroup() {
  }

  /** Named as in the portal's JSON; toString gives that string. */
  public enum Access {
    PRIVATE, ORG, PUBLIC, UNKNOWN;

    @Override
    public String toString() {
      return name().toLowerCase(Locale.ROOT);
    }
  }

  /** Named as in the portal's JSON; toString gives that string. */
  public enum SortField {
    TITLE, OWNER, AVGRATING, NUMVIEWS, CREATED, MODIFIED, UNKNOWN;

    @Override
    public String toString() {
      return name().toLowerCase(Locale.ROOT);
    }
  }

  public enum SortOrder {
    ASCENDING("asc"), DESCENDING("desc");

    private final String mValue;

    SortOrder(String value) {
      mValue = value;
    }

    @Override
    public String toString() {
      return mValue;
    }
  }
}
