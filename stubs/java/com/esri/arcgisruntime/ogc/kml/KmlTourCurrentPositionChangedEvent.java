// Stands in for the map runtime (not served): a change of a tour's position, from its KmlTourController.
package com.esri.arcgisruntime.ogc.kml;

import java.util.EventObject;

public final class KmlTourCurrentPositionChangedEvent extends EventObject {
  private final double mCurrentPosition;

  public KmlTourCurrentPositionChangedEvent(KmlTourController source, double currentPosition) {
    super(source);
    mCurrentPosition = currentPosition;
  }

  public double getCurrentPosition() {
    return mCurrentPosition;
  }
}
