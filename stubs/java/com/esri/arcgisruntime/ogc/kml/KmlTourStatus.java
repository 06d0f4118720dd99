// Stands in for the map runtime (not served): the states of a KML tour.
package com.esri.arcgisruntime.ogc.kml;

public enum KmlTourStatus {
  NOT_INITIALIZED, INITIALIZED, PLAYING, PAUSED, COMPLETED
}
