// Stands in for the map runtime (not served): the listener to a change of a tour's length.
package com.esri.arcgisruntime.ogc.kml;

public interface KmlTourTotalDurationChangedListener {
  void totalDurationChanged(KmlTourTotalDurationChangedEvent event);
}
