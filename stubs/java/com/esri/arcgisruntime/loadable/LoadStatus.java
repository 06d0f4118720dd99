// Stands in for the map runtime (not served): the states of a loadable resource.
package com.esri.arcgisruntime.loadable;

public enum LoadStatus {
  LOADED, LOADING, FAILED_TO_LOAD, NOT_LOADED
}
