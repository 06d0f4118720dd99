// Stands in for the map runtime (not served): a point marker (style, ARGB colour, size in dp).
// Its size widens the hit test of MapView.identifyGraphicsOverlayAsync.
package com.esri.arcgisruntime.symbology;

public class SimpleMarkerSymbol extends Symbol {
  public enum Style {
    /**
     * The runtime also has X.
     */
    CIRCLE, CROSS, DIAMOND, SQUARE, TRIANGLE
  }

  private final Style mStyle;
  private final int mColor;
  private final float mSize;

  public SimpleMarkerSymbol(Style style, int color, float size) {
    mStyle = style;
    mColor = color;
    mSize = size;
  }

  public float getSize() {
    return mSize;
  }
}
