// Stands in for the map runtime (not served): a future that tells listeners when it is done.
package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {
  /** Runs the listener once the future is done (at once if it already is). */
  void addDoneListener(Runnable listener);
}
