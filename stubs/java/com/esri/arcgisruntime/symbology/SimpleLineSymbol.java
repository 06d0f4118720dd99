// Stands in for the map runtime (not served): a line symbol (style, ARGB colour, width in dp).
package com.esri.arcgisruntime.symbology;

public class SimpleLineSymbol extends Symbol {
  public enum Style {
    /**
     * The runtime also has DASH, DOT and more.
     */
    NULL, SOLID
  }

  private final Style mStyle;
  private final int mColor;
  private final float mWidth;

  public SimpleLineSymbol(Style style, int color, float width) {
    mStyle = style;
    mColor = color;
    mWidth = width;
  }
}
