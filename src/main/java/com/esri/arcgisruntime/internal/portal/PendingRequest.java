/*
 * A cancel flag that the load's cancel sets and the core reads.
 */
package com.esri.arcgisruntime.internal.portal;

/**
 * The request a loadable hands the core when its load needs one. A cancel of the load marks it, and
 * the core then drops its result instead of reporting it.
 */
public final class PendingRequest {
  /**
   * Volatile, so a flag set on one thread is seen by a read on another thread without locking.
   */
  private volatile boolean mCanceled;

  void onCancelRequest() {
    mCanceled = true;
  }

  public boolean isCanceled() {
    return mCanceled;
  }
}
