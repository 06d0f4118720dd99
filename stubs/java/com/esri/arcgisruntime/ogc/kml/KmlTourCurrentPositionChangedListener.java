// Stands in for the map runtime (not served): the listener to a change of a tour's position.
package com.esri.arcgisruntime.ogc.kml;

public interface KmlTourCurrentPositionChangedListener {
  void currentPositionChanged(KmlTourCurrentPositionChangedEvent event);
}
