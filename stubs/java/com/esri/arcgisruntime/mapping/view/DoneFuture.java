// Part of the map runtime stand-in (the runtime is not served): the result of an operation that
// the stand-in completes at once.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import java.util.concurrent.TimeUnit;

final class DoneFuture<V> implements ListenableFuture<V> {
  private final V mValue;

  DoneFuture(V value) {
    mValue = value;
  }

  @Override
  public void addDoneListener(Runnable listener) {
    listener.run();
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    return false;
  }

  @Override
  public boolean isCancelled() {
    return false;
  }

  @Override
  public boolean isDone() {
    return true;
  }

  @Override
  public V get() {
    return mValue;
  }

  @Override
  public V get(long timeout, TimeUnit unit) {
    return mValue;
  }
}
