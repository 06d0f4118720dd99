/*
 * Loads a portal that depends on a parent CorePortal. doLoad registers a done listener on the
 * parent and loads it; only when the parent succeeds does the child create its own pending
 * request, and a parent failure fails the child through setUserDefinedFailure. The atomic pending
 * flag ensures that at most one of the done callback and cancelLoad acts on a given parent load.
 * setParentPortal must be called before load or retryLoad.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.DoneLoadingCallbackListener;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CoreChildPortal extends AbstractLoadable {
  private final AtomicBoolean mIsParentCorePortalLoadPending;
  private CorePortal mParentCorePortal;
  private final DoneLoadingCallbackListener mParentPortalDoneLoadingListener;

  public CoreChildPortal() {
    mIsParentCorePortalLoadPending = new AtomicBoolean(false);
    mParentPortalDoneLoadingListener = new DoneLoadingCallbackListener() {

      @Override
      public void doneLoading(CoreError error) {
        // getAndSet clears the flag, so the callback acts once per parent load and does nothing if
        // cancelLoad already cleared it.
        if (mIsParentCorePortalLoadPending.getAndSet(false)) {
          if (error == null) {
            onParentLoaded();
          } else {
            // A core or cancel error carries no throwable of its own; the child still fails.
            Object failure = error.getUserDefinedFailure();
            setUserDefinedFailure(failure != null ? (Throwable) failure
                : new IllegalStateException("Parent portal failed to load"));
          }
        }
      }
    };
  }

  public void setParentPortal(CorePortal portal) {
    mParentCorePortal = portal;
  }

  @Override
  protected void doLoad(boolean forceReload) {
    notifyLoadStatusChanged();

    // The listener is added and the flag is set before the parent load starts, because a parent
    // that has already finished reports done synchronously inside load.
    mParentCorePortal.addChildDoneListener(mParentPortalDoneLoadingListener);
    mIsParentCorePortalLoadPending.set(true);

    // A forced reload of the child also retries the parent, and the parent's retryLoad resets it
    // only if it had failed.
    if (forceReload) {
      mParentCorePortal.retryLoad();
    } else {
      mParentCorePortal.load();
    }
  }

  private void onParentLoaded() {
    createPendingRequest();
  }

  @Override
  public void cancelLoad() {
    // Detaches from and cancels the parent only while the parent load is still pending, then
    // cancels the child's own load.
    if (mIsParentCorePortalLoadPending.getAndSet(false)) {
      mParentCorePortal.removeChildDoneListener(mParentPortalDoneLoadingListener);
      mParentCorePortal.cancelLoad();
    }
    super.cancelLoad();
  }

  @Override
  public void load() {
    if (mParentCorePortal == null) {
      throw new IllegalStateException("Portal must be set");
    }
    super.load();
  }

  @Override
  public void retryLoad() {
    if (mParentCorePortal == null) {
      throw new IllegalStateException("Portal must be set");
    }
    super.retryLoad();
  }
}
