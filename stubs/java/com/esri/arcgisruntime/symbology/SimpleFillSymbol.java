// Stands in for the map runtime (not served): a fill symbol (style, ARGB colour, outline).
package com.esri.arcgisruntime.symbology;

public class SimpleFillSymbol extends Symbol {
  public enum Style {
    /**
     * The runtime also has SOLID, NULL and more.
     */
    DIAGONAL_CROSS, FORWARD_DIAGONAL
  }

  private final Style mStyle;
  private final int mColor;
  private final SimpleLineSymbol mOutline;

  public SimpleFillSymbol(Style style, int color, SimpleLineSymbol outline) {
    mStyle = style;
    mColor = color;
    mOutline = outline;
  }
}
