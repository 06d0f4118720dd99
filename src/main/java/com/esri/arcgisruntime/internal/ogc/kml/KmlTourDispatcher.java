/*
 * Bridges a native KML tour controller to Java listeners. The constructor creates the core
 * controller and registers three core callbacks. Two of them turn position and duration updates
 * into events posted to every registered ListenerRunner, and the third hands audio-player requests
 * to the subclass through onTourMessage. Playback calls and the two getters pass straight through
 * to the core controller. setKmlTour gives the core the tour's internal object and subscribes to
 * its status, and an INITIALIZED or COMPLETED status empties the list of audio players collected
 * by addAudioPlayer.
 */
package com.esri.arcgisruntime.internal.ogc.kml;

import com.esri.arcgisruntime.internal.jni.CoreKMLAudioPlayer;
import com.esri.arcgisruntime.internal.jni.CoreKMLTour;
import com.esri.arcgisruntime.internal.jni.CoreKMLTourController;
import com.esri.arcgisruntime.internal.jni.KMLTourCreateAudioPlayerCallbackListener;
import com.esri.arcgisruntime.internal.jni.KMLTourCurrentPositionChangedCallbackListener;
import com.esri.arcgisruntime.internal.jni.KMLTourTotalDurationChangedCallbackListener;
import com.esri.arcgisruntime.internal.mapping.view.ListenerRunner;
import com.esri.arcgisruntime.internal.util.ValidationUtil;
import com.esri.arcgisruntime.ogc.kml.KmlTour;
import com.esri.arcgisruntime.ogc.kml.KmlTourController;
import com.esri.arcgisruntime.ogc.kml.KmlTourCurrentPositionChangedEvent;
import com.esri.arcgisruntime.ogc.kml.KmlTourCurrentPositionChangedListener;
import com.esri.arcgisruntime.ogc.kml.KmlTourStatus;
import com.esri.arcgisruntime.ogc.kml.KmlTourStatusChangedEvent;
import com.esri.arcgisruntime.ogc.kml.KmlTourStatusChangedListener;
import com.esri.arcgisruntime.ogc.kml.KmlTourTotalDurationChangedEvent;
import com.esri.arcgisruntime.ogc.kml.KmlTourTotalDurationChangedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class KmlTourDispatcher {

  /**
   * The three core callbacks live in fields, which keeps the objects handed to the core controller
   * referenced for as long as the dispatcher is. Each one only forwards to a method of this
   * instance.
   */
  private final KMLTourCurrentPositionChangedCallbackListener mCoreCurrentPositionChangedListener =
      currentPosition -> KmlTourDispatcher.this.fireCurrentPositionChanged(currentPosition);
  private final KMLTourTotalDurationChangedCallbackListener mCoreTotalDurationChangedListener =
      totalDuration -> KmlTourDispatcher.this.fireTotalDurationChanged(totalDuration);
  private final KMLTourCreateAudioPlayerCallbackListener mCoreCreateAudioPlayerListener =
      KmlTourDispatcher.this::onTourMessage;

  private final CoreKMLTourController mCoreKMLTourController;
  /**
   * Copy-on-write lists let the fire methods iterate a snapshot while listeners are added or
   * removed from another thread, without a ConcurrentModificationException.
   */
  private final List<ListenerRunner<KmlTourTotalDurationChangedListener, KmlTourTotalDurationChangedEvent>>
      mTotalDurationChangedListenerRunners = new CopyOnWriteArrayList<>();
  private final List<ListenerRunner<KmlTourCurrentPositionChangedListener, KmlTourCurrentPositionChangedEvent>>
      mCurrentPositionChangedListenerRunners = new CopyOnWriteArrayList<>();
  /**
   * The public controller is used only as the source of each event, so listeners see it rather
   * than this dispatcher.
   */
  private final KmlTourController mKmlTourController;
  /**
   * Filled by addAudioPlayer and emptied by onStatusChanged; no method here reads it, and it is a
   * plain ArrayList with no locking.
   */
  private final List<KmlAudioPlayer> mAudioPlayers = new ArrayList<>();
  private KmlTour mKmlTour;
  /**
   * Kept in a field so that setKmlTour can pass the same instance to removeStatusChangedListener
   * when the tour is replaced.
   */
  private KmlTourStatusChangedListener mKmlTourStatusChangedListener = event -> KmlTourDispatcher.this.onStatusChanged
      (event);

  public KmlTourDispatcher(KmlTourController kmlTourController) {
    ValidationUtil.checkNotNull(kmlTourController, "kmlTourController");
    mKmlTourController = kmlTourController;
    // All three callbacks are registered here, before setKmlTour can give the core controller a
    // tour.
    mCoreKMLTourController = new CoreKMLTourController();
    mCoreKMLTourController.setCreateAudioPlayerCallbackListener(mCoreCreateAudioPlayerListener);
    mCoreKMLTourController.setCurrentPositionChangedCallbackListener(mCoreCurrentPositionChangedListener);
    mCoreKMLTourController.setTotalDurationChangedCallbackListener(mCoreTotalDurationChangedListener);
  }

  public double getCurrentPosition() {
    return mCoreKMLTourController.getCurrentPosition();
  }

  public double getTotalDuration() {
    return mCoreKMLTourController.getTotalDuration();
  }

  public KmlTour getKmlTour() {
    return mKmlTour;
  }

  /**
   * One event object is built per update and shared by all runners, and when no listener is
   * registered the update is dropped without allocating. For example, a core position of 12.5
   * reaches each listener as an event holding mKmlTourController and 12.5.
   */
  private void fireCurrentPositionChanged(double currentTime) {
    if (!mCurrentPositionChangedListenerRunners.isEmpty()) {
      KmlTourCurrentPositionChangedEvent event = new KmlTourCurrentPositionChangedEvent(mKmlTourController,
          currentTime);
      for (ListenerRunner<KmlTourCurrentPositionChangedListener, KmlTourCurrentPositionChangedEvent> runner :
          mCurrentPositionChangedListenerRunners) {
        runner.post(event);
      }
    }
  }

  /**
   * Follows the same pattern as fireCurrentPositionChanged, for the tour's total duration.
   */
  private void fireTotalDurationChanged(double totalTime) {
    if (!mTotalDurationChangedListenerRunners.isEmpty()) {
      KmlTourTotalDurationChangedEvent event = new KmlTourTotalDurationChangedEvent(mKmlTourController,
          totalTime);
      for (ListenerRunner<KmlTourTotalDurationChangedListener, KmlTourTotalDurationChangedEvent> runner :
          mTotalDurationChangedListenerRunners) {
        runner.post(event);
      }
    }
  }

  /**
   * The two players are stored separately: the list keeps the Java object, and the core controller
   * receives only the core one.
   */
  public void addAudioPlayer(KmlAudioPlayer audioPlayer, CoreKMLAudioPlayer coreKMLAudioPlayer) {
    mAudioPlayers.add(audioPlayer);
    mCoreKMLTourController.addAudioPlayer(coreKMLAudioPlayer);
  }

  public boolean removeCurrentPositionChangedListener(KmlTourCurrentPositionChangedListener listener) {
    return ListenerRunner.remove(mCurrentPositionChangedListenerRunners, listener);
  }

  /**
   * The status listener is detached from the old tour before the field changes, so a replaced tour
   * can no longer clear mAudioPlayers. Passing null leaves the core controller with no tour and no
   * status subscription.
   */
  public void setKmlTour(KmlTour kmlTour) {
    if (mKmlTour != null) {
      mKmlTour.removeStatusChangedListener(mKmlTourStatusChangedListener);
    }
    mKmlTour = kmlTour;
    if (mKmlTour != null) {
      mCoreKMLTourController.setTour(mKmlTour.getInternal());
      mKmlTour.addStatusChangedListener(mKmlTourStatusChangedListener);
    } else {
      mCoreKMLTourController.setTour((CoreKMLTour) null);
    }
  }

  // Called by the core controller when it needs an audio player for the given source
  protected abstract void onTourMessage(String msg);

  public void play() {
    mCoreKMLTourController.play();
  }

  public void pause() {
    mCoreKMLTourController.pause();
  }

  public void stop() {
    mCoreKMLTourController.stop();
  }

  public boolean removeTotalDurationChangedListener(KmlTourTotalDurationChangedListener listener) {
    return ListenerRunner.remove(mTotalDurationChangedListenerRunners, listener);
  }

  /**
   * Each listener is wrapped in an anonymous ListenerRunner whose notifyListener calls it, and
   * removal goes through ListenerRunner.remove with the bare listener. A null listener is rejected
   * by ValidationUtil.
   */
  public void addCurrentPositionChangedListener(final KmlTourCurrentPositionChangedListener listener) {
    ValidationUtil.checkNotNull(listener, "listener");
    mCurrentPositionChangedListenerRunners.add(new ListenerRunner<KmlTourCurrentPositionChangedListener,
        KmlTourCurrentPositionChangedEvent>(listener) {
      @Override
      protected void notifyListener(KmlTourCurrentPositionChangedEvent event) {
        listener.currentPositionChanged(event);
      }
    });
  }

  /**
   * Any other status leaves the list untouched.
   */
  private void onStatusChanged(KmlTourStatusChangedEvent event) {
    if (event.getStatus() == KmlTourStatus.INITIALIZED ||
        event.getStatus() == KmlTourStatus.COMPLETED) {
      mAudioPlayers.clear();
    }
  }

  /**
   * Mirrors addCurrentPositionChangedListener for total-duration listeners.
   */
  public void addTotalDurationChangedListener(final KmlTourTotalDurationChangedListener listener) {
    ValidationUtil.checkNotNull(listener, "listener");
    mTotalDurationChangedListenerRunners.add(new ListenerRunner<KmlTourTotalDurationChangedListener,
        KmlTourTotalDurationChangedEvent>(listener) {
      @Override
      protected void notifyListener(KmlTourTotalDurationChangedEvent event) {
        listener.totalDurationChanged(event);
      }
    });
  }
}
