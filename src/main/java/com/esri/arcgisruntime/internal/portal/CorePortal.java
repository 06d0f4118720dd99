/*
 * A top-level loadable whose doLoad goes straight to a pending request and which also notifies
 * child portals. Listeners added through addChildDoneListener receive the load error when loading
 * completes and are then dropped.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.internal.jni.DoneLoadingCallbackListener;

import java.util.ArrayList;
import java.util.List;

public final class CorePortal extends AbstractLoadable {

  private final List<DoneLoadingCallbackListener> mPortalChildDoneListeners = new ArrayList<>();

  public void addChildDoneListener(DoneLoadingCallbackListener listener) {
    if (listener == null) {
      throw new NullPointerException("listener must not be null");
    }
    synchronized (mPortalChildDoneListeners) {
      mPortalChildDoneListeners.add(listener);
    }
  }

  @Override
  protected void doLoad(boolean forceReload) {
    notifyLoadStatusChanged();
    createPendingRequest();
  }

  @Override
  protected void notifyLoadDone() {
    // The list is copied and cleared under the lock and then called outside it, so each child
    // listener hears a single completion. A listener may also add or remove listeners without a
    // concurrent modification. Children are told before the portal's own done listener.
    List<DoneLoadingCallbackListener> currentChildDoneListeners = new ArrayList<>();
    synchronized (mPortalChildDoneListeners) {
      currentChildDoneListeners.addAll(mPortalChildDoneListeners);
      mPortalChildDoneListeners.clear();
    }
    for (DoneLoadingCallbackListener doneLoadingCallbackListener : currentChildDoneListeners) {
      doneLoadingCallbackListener.doneLoading(getLoadError());
    }
    super.notifyLoadDone();
  }

  public void removeChildDoneListener(DoneLoadingCallbackListener listener) {
    if (listener == null) {
      throw new NullPointerException("listener must not be null");
    }
    synchronized (mPortalChildDoneListeners) {
      mPortalChildDoneListeners.remove(listener);
    }
  }
}
