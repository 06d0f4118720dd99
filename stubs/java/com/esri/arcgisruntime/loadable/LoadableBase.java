// Part of the map runtime stand-in (the runtime is not served): the load cycle shared by its
// loadables. NOT_LOADED -> LOADING -> LOADED or FAILED_TO_LOAD; listeners are told on the main
// thread, after the call that started the load has returned.
package com.esri.arcgisruntime.loadable;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class LoadableBase implements Loadable {
  private final boolean mLoadsInBackground;
  private final List<LoadStatusChangedListener> mStatusListeners = new CopyOnWriteArrayList<>();
  private final List<Runnable> mDoneListeners = new CopyOnWriteArrayList<>();
  private LoadStatus mLoadStatus = LoadStatus.NOT_LOADED;

  /** @param loadsInBackground true where loading waits on the network */
  protected LoadableBase(boolean loadsInBackground) {
    mLoadsInBackground = loadsInBackground;
  }

  /** The loading work; throws when the resource cannot be loaded. */
  protected abstract void onLoad() throws Exception;

  @Override
  public synchronized LoadStatus getLoadStatus() {
    return mLoadStatus;
  }

  @Override
  public void loadAsync() {
    synchronized (this) {
      // A failed load stays FAILED_TO_LOAD for good in this stub, since only NOT_LOADED starts a
      // load and there is no retryLoadAsync as the runtime has.
      if (mLoadStatus != LoadStatus.NOT_LOADED) {
        return;
      }
      mLoadStatus = LoadStatus.LOADING;
    }
    post(() -> notifyStatus(LoadStatus.LOADING));
    if (mLoadsInBackground) {
      new Thread(this::load, "load " + getClass().getSimpleName()).start();
    } else {
      load();
    }
  }

  private void load() {
    LoadStatus status;
    try {
      onLoad();
      status = LoadStatus.LOADED;
    } catch (Exception e) {
      Log.w("Loadable", getClass().getSimpleName() + " failed to load", e);
      status = LoadStatus.FAILED_TO_LOAD;
    }
    LoadStatus result = status;
    post(() -> {
      synchronized (this) {
        mLoadStatus = result;
      }
      notifyStatus(result);
      for (Runnable listener : mDoneListeners) {
        mDoneListeners.remove(listener);
        listener.run();
      }
    });
  }

  private void notifyStatus(LoadStatus status) {
    for (LoadStatusChangedListener listener : mStatusListeners) {
      listener.loadStatusChanged(new LoadStatusChangedEvent(this, status));
    }
  }

  @Override
  public synchronized void addDoneLoadingListener(Runnable listener) {
    if (listener == null) {
      throw new IllegalArgumentException("listener");
    }
    if (mLoadStatus == LoadStatus.LOADED || mLoadStatus == LoadStatus.FAILED_TO_LOAD) {
      post(listener);
    } else {
      mDoneListeners.add(listener);
    }
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    if (listener == null) {
      throw new IllegalArgumentException("listener");
    }
    mStatusListeners.add(listener);
  }

  private static void post(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
