// Stands in for the map runtime (not served): told on the main thread when a load status changes.
package com.esri.arcgisruntime.loadable;

public interface LoadStatusChangedListener {
  void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent);
}
