// Stands in for the map runtime (not served): a text label (size in dp, text, ARGB colour,
// alignment to its point).
package com.esri.arcgisruntime.symbology;

public class TextSymbol extends Symbol {
  public enum HorizontalAlignment {
    /**
     * Only LEFT and RIGHT here; the runtime enum also has CENTER and JUSTIFY.
     */
    LEFT, RIGHT
  }

  public enum VerticalAlignment {
    TOP
  }

  private final float mSize;
  private final String mText;
  private final int mColor;
  private final HorizontalAlignment mHorizontalAlignment;
  private final VerticalAlignment mVerticalAlignment;

  public TextSymbol(float size, String text, int color, HorizontalAlignment horizontalAlignment,
      VerticalAlignment verticalAlignment) {
    mSize = size;
    mText = text;
    mColor = color;
    mHorizontalAlignment = horizontalAlignment;
    mVerticalAlignment = verticalAlignment;
  }
}
