// Stands in for the map runtime (not served): the native core's report of a tour's status.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ogc.kml.KmlTourStatus;

public interface KMLTourStatusChangedCallbackListener {
  void statusChanged(KmlTourStatus status);
}
