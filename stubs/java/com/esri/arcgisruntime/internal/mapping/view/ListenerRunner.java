// Stands in for the map runtime (not served): hands one listener its events on the main thread.
package com.esri.arcgisruntime.internal.mapping.view;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public abstract class ListenerRunner<L, E> {
  private final L mListener;

  protected ListenerRunner(L listener) {
    mListener = listener;
  }

  protected abstract void notifyListener(E event);

  public void post(E event) {
    new Handler(Looper.getMainLooper()).post(() -> notifyListener(event));
  }

  /** Removes the first runner of the listener; false if it has none. */
  public static <L> boolean remove(List<? extends ListenerRunner<L, ?>> runners, L listener) {
    for (ListenerRunner<L, ?> runner : runners) {
      if (runner.mListener == listener) {
        return runners.remove(runner);
      }
    }
    return false;
  }
}
