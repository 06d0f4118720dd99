// Stands in for the map runtime (not served): the graphics an identify found, topmost first.
package com.esri.arcgisruntime.mapping.view;

import java.util.Collections;
import java.util.List;

public final class IdentifyGraphicsOverlayResult {
  private final List<Graphic> mGraphics;

  IdentifyGraphicsOverlayResult(List<Graphic> graphics) {
    mGraphics = Collections.unmodifiableList(graphics);
  }

  public List<Graphic> getGraphics() {
    return mGraphics;
  }
}
