// Stands in for the map runtime (not served): the MapView's default touch handling. Taps and
// long presses go to the overridable methods; a drag pans and a double tap zooms in (halves the
// scale about the tapped point).
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import com.esri.arcgisruntime.geometry.Point;

public class DefaultMapViewOnTouchListener implements View.OnTouchListener {
  protected final MapView mMapView;
  private final GestureDetector mGestureDetector;

  public DefaultMapViewOnTouchListener(Context context, MapView mapView) {
    mMapView = mapView;
    mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onSingleTapConfirmed(MotionEvent e) {
        return DefaultMapViewOnTouchListener.this.onSingleTapConfirmed(e);
      }

      @Override
      public void onLongPress(MotionEvent e) {
        DefaultMapViewOnTouchListener.this.onLongPress(e);
      }

      @Override
      public boolean onScroll(MotionEvent from, MotionEvent to, float distanceX, float distanceY) {
        mMapView.panBy(distanceX, distanceY);
        return true;
      }

      @Override
      public boolean onDoubleTap(MotionEvent e) {
        Point at = mMapView.screenToLocation(new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY())));
        Point centre = mMapView.getVisibleArea() == null ? null : mMapView.getVisibleArea().getExtent().getCenter();
        if (at != null && centre != null) {
          mMapView.setViewpointCenterAsync(new Point((at.getX() + centre.getX()) / 2, (at.getY() + centre.getY()) / 2,
              centre.getSpatialReference()), mMapView.getMapScale() / 2);
        }
        return true;
      }
    });
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // Only one-finger gestures are detected here, so there is no pinch zoom, rotation, two-finger
    // tap or fling, all of which the runtime's listener handles.
    mGestureDetector.onTouchEvent(event);
    return true;
  }

  public boolean onSingleTapConfirmed(MotionEvent e) {
    return false;
  }

  public void onLongPress(MotionEvent e) {
  }
}
