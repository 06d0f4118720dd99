// Stands in for the map runtime (not served): the listener to a change of a tour's status.
package com.esri.arcgisruntime.ogc.kml;

public interface KmlTourStatusChangedListener {
  void statusChanged(KmlTourStatusChangedEvent event);
}
