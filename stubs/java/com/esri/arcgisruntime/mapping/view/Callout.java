// Stands in for the map runtime (not served): the MapView's pop-up. Nothing is drawn and the app
// never shows one; only whether it shows is held.
package com.esri.arcgisruntime.mapping.view;

public class Callout {
  private boolean mShowing;

  Callout() {
  }

  public void dismiss() {
    mShowing = false;
  }

  public boolean isShowing() {
    // Always false in this stub, as nothing shows it; the runtime's turns true after show().
    return mShowing;
  }
}
