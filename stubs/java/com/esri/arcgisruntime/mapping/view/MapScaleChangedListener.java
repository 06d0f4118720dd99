// Stands in for the map runtime (not served): told when a MapView's scale changes.
package com.esri.arcgisruntime.mapping.view;

public interface MapScaleChangedListener {
  void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent);
}
