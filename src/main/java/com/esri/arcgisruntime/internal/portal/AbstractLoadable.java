/*
 * Tracks a load status for objects driven through the JavaLoadable callbacks. load and retryLoad
 * go through startLoad, which under mLock moves NOTLOADED to LOADING and calls the subclass's
 * doLoad, while LOADED or FAILEDTOLOAD only report done again. A load completes through
 * setUserDefinedFailure and is cancelled through cancelLoad; both update status and error under
 * the lock and then call the two listeners outside it. The three callback listeners must be set
 * before any notify call, because they are used without null checks.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.CoreErrorDomain;
import com.esri.arcgisruntime.internal.jni.CoreErrorType;
import com.esri.arcgisruntime.internal.jni.CoreLoadStatus;
import com.esri.arcgisruntime.internal.jni.DoneLoadingCallbackListener;
import com.esri.arcgisruntime.internal.jni.JavaLoadable;
import com.esri.arcgisruntime.internal.jni.LoadStatusChangedCallbackListener;
import com.esri.arcgisruntime.internal.jni.RequestRequiredCallbackListener;
import com.esri.arcgisruntime.internal.util.UserDefinedCoreError;

public abstract class AbstractLoadable implements JavaLoadable {
  private DoneLoadingCallbackListener mCoreDoneLoadingCallbackListener;
  private LoadStatusChangedCallbackListener mCoreLoadStatusChangedCallbackListener;
  private RequestRequiredCallbackListener mCoreRequestRequiredCallbackListener;
  private volatile CoreLoadStatus mCoreLoadStatus;
  private volatile PendingRequest mPendingRequest;
  private volatile UserDefinedCoreError mCoreError;
  private volatile Throwable mLoadUserDefinedFailure;
  private final Object mLock;

  public AbstractLoadable() {
    this.mCoreLoadStatus = CoreLoadStatus.NOTLOADED;
    this.mCoreError = null;
    this.mLock = new Object();
  }

  /**
   * Passes the current error, which is null after a successful load, to the done listener.
   * CorePortal overrides this to notify its children first.
   */
  protected void notifyLoadDone() {
    this.mCoreDoneLoadingCallbackListener.doneLoading(this.mCoreError);
  }

  protected final void notifyLoadStatusChanged() {
    this.mCoreLoadStatusChangedCallbackListener.loadStatusChanged(this.mCoreLoadStatus);
  }

  @Override
  public void setDoneLoadingCallbackListener(DoneLoadingCallbackListener listener) {
    this.mCoreDoneLoadingCallbackListener = listener;
  }

  @Override
  public void setLoadStatusChangedCallbackListener(
      LoadStatusChangedCallbackListener listener) {
    this.mCoreLoadStatusChangedCallbackListener = listener;
  }

  @Override
  public void setRequestRequiredCallbackListener(RequestRequiredCallbackListener listener) {
    this.mCoreRequestRequiredCallbackListener = listener;
  }

  /**
   * Completes a load. A null throwable means success and sets LOADED with no error; any other
   * value sets FAILEDTOLOAD with the throwable wrapped as the error. Status and error change
   * together under the lock, then both listeners fire outside it.
   */
  public void setUserDefinedFailure(Throwable throwable) {
    synchronized (mLock) {
      mLoadUserDefinedFailure = throwable;
      if (mLoadUserDefinedFailure != null) {
        mCoreError = new UserDefinedCoreError(throwable);
        mCoreLoadStatus = CoreLoadStatus.FAILEDTOLOAD;
      } else {
        mCoreError = null;
        mCoreLoadStatus = CoreLoadStatus.LOADED;
      }
    }
    notifyLoadStatusChanged();
    notifyLoadDone();
  }

  /**
   * Only the NOTLOADED case runs doLoad, so concurrent load calls start at most one load. A call
   * during LOADING does nothing and relies on that load's own notification. A call after LOADED or
   * FAILEDTOLOAD reports done again with the stored error, so a failed object stays failed until
   * retryLoad.
   */
  private void startLoad(boolean forceReload) {
    boolean shouldLoad = true;
    boolean notifyDone = false;

    synchronized (mLock) {
      switch (mCoreLoadStatus) {
        case NOTLOADED:
          mCoreLoadStatus = CoreLoadStatus.LOADING;
          break;

        case LOADING:
          shouldLoad = false;
          break;

        default:
          notifyDone = true;
          shouldLoad = false;
          break;
      }
    }

    if (shouldLoad) {
      doLoad(forceReload);
    } else if (notifyDone) {
      notifyLoadDone();
    }
  }

  protected abstract void doLoad(boolean forceReload);

  /**
   * The request is stored before it is handed out, so that cancelLoad can reach it.
   */
  protected final void createPendingRequest() {
    mPendingRequest = new PendingRequest();
    mCoreRequestRequiredCallbackListener.requestRequired(mPendingRequest);
  }

  /**
   * Has an effect only while LOADING: it records a user-canceled error, cancels any stored pending
   * request and reports the failure. In any other state it does nothing.
   */
  @Override
  public void cancelLoad() {
    boolean notifyListeners = false;
    synchronized (mLock) {
      if (mCoreLoadStatus == CoreLoadStatus.LOADING) {
        mCoreLoadStatus = CoreLoadStatus.FAILEDTOLOAD;
        mCoreError = new UserDefinedCoreError(CoreErrorType.COMMONUSERCANCELED.getValue(),
            CoreErrorDomain.ARCGISRUNTIME);
        notifyListeners = true;
      }
    }
    if (notifyListeners) {
      PendingRequest pendingRequest = mPendingRequest;
      if (pendingRequest != null) {
        pendingRequest.onCancelRequest();
      }
      notifyLoadStatusChanged();
      notifyLoadDone();
    }
  }

  /**
   * Sets the status directly, without the lock and without notifying any listener.
   */
  public void markLoaded() {
    mCoreLoadStatus = CoreLoadStatus.LOADED;
  }

  @Override
  public void load() {
    startLoad(false);
  }

  /**
   * Resets only a failed load to NOTLOADED and clears its errors, so that startLoad runs doLoad
   * again with forceReload true. After a successful load the call only reports done.
   */
  @Override
  public void retryLoad() {
    synchronized (mLock) {
      if (mCoreLoadStatus == CoreLoadStatus.FAILEDTOLOAD) {
        mCoreLoadStatus = CoreLoadStatus.NOTLOADED;
        mCoreError = null;
        mLoadUserDefinedFailure = null;
      }
    }
    startLoad(true);
  }

  @Override
  public CoreError getLoadError() {
    return mCoreError;
  }

  @Override
  public CoreLoadStatus getLoadStatus() {
    return mCoreLoadStatus;
  }
}
