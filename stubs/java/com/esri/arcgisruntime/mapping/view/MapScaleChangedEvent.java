// Stands in for the map runtime (not served): a MapView's scale has changed.
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public final class MapScaleChangedEvent extends EventObject {
  MapScaleChangedEvent(MapView source) {
    super(source);
  }
}
