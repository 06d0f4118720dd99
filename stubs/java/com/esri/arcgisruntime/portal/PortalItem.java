// Stands in for the map runtime (not served): portal item types, each with the portal's type string as its toString.
package com.esri.arcgisruntime.portal;

public final class PortalItem {
  private PortalItem() {
  }

  public enum Type {
    /**
     * Only five types here, while the runtime lists many more.
     */
    WEBMAP("Web Map"), FEATURE_SERVICE("Feature Service"), MAP_SERVICE("Map Service"),
    IMAGE_SERVICE("Image Service"), KML("KML");

    private final String mValue;

    Type(String value) {
      mValue = value;
    }

    @Override
    public String toString() {
      return mValue;
    }
  }
}
