// Stands in for the map runtime (not served): a resource that loads its metadata asynchronously.
package com.esri.arcgisruntime.loadable;

/**
 * Lacks getLoadError, cancelLoad, retryLoadAsync and the remove-listener calls that the runtime's
 * Loadable has.
 */
public interface Loadable {
  LoadStatus getLoadStatus();

  /** Starts loading once; later calls do nothing. */
  void loadAsync();

  /** Runs on the main thread once loading has ended, loaded or failed (soon, if it has already). */
  void addDoneLoadingListener(Runnable listener);

  void addLoadStatusChangedListener(LoadStatusChangedListener listener);
}
