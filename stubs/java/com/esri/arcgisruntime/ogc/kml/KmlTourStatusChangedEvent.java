// Stands in for the map runtime (not served): a change of a tour's status, from its KmlTour.
package com.esri.arcgisruntime.ogc.kml;

import java.util.EventObject;

public final class KmlTourStatusChangedEvent extends EventObject {
  private final KmlTourStatus mStatus;

  public KmlTourStatusChangedEvent(KmlTour source, KmlTourStatus status) {
    super(source);
    mStatus = status;
  }

  public KmlTourStatus getStatus() {
    return mStatus;
  }
}
