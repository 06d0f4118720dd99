// Stands in for the map runtime (not served): the public tour controller. Its KmlTourDispatcher joins it to the core
// controller, and gives the core a KmlAudioPlayer for each sound it asks for.
package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.internal.ogc.kml.KmlAudioPlayer;
import com.esri.arcgisruntime.internal.ogc.kml.KmlTourDispatcher;

public final class KmlTourController {
  private final KmlTourDispatcher mDispatcher = new KmlTourDispatcher(this) {
    @Override
    protected void onTourMessage(String source) {
      KmlAudioPlayer audioPlayer = new KmlAudioPlayer(source);
      addAudioPlayer(audioPlayer, audioPlayer.getInternal());
    }
  };

  public void setTour(KmlTour tour) {
    mDispatcher.setKmlTour(tour);
  }

  public void play() {
    mDispatcher.play();
  }

  public void pause() {
    mDispatcher.pause();
  }

  public void stop() {
    mDispatcher.stop();
  }

  public double getCurrentPosition() {
    return mDispatcher.getCurrentPosition();
  }

  public void addCurrentPositionChangedListener(KmlTourCurrentPositionChangedListener listener) {
    mDispatcher.addCurrentPositionChangedListener(listener);
  }

  public boolean removeCurrentPositionChangedListener(KmlTourCurrentPositionChangedListener listener) {
    return mDispatcher.removeCurrentPositionChangedListener(listener);
  }

  public void addTotalDurationChangedListener(KmlTourTotalDurationChangedListener listener) {
    mDispatcher.addTotalDurationChangedListener(listener);
  }
}
