// Stands in for the map runtime (not served): a marker showing an image; only holds it.
package com.esri.arcgisruntime.symbology;

import android.graphics.drawable.BitmapDrawable;

public class PictureMarkerSymbol extends Symbol {
  private final BitmapDrawable mImage;

  public PictureMarkerSymbol(BitmapDrawable image) {
    mImage = image;
  }
}
