/*
 * Plays KmlTour objects through a KmlTourController on Robolectric's main looper and records what
 * the controller reports: position and total-duration events, tour status changes, and the
 * ShadowMediaPlayer of every sound player it creates. The tests advance the looper clock with
 * idleFor to move the tour. They check play, pause, stop, tour replacement and listener
 * registration counts.
 */
package com.esri.arcgisruntime.internal.ogc.kml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.esri.arcgisruntime.internal.jni.CoreKMLTour;
import com.esri.arcgisruntime.ogc.kml.KmlTour;
import com.esri.arcgisruntime.ogc.kml.KmlTourController;
import com.esri.arcgisruntime.ogc.kml.KmlTourCurrentPositionChangedListener;
import com.esri.arcgisruntime.ogc.kml.KmlTourStatus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class KmlTourDispatcherTest {
  private static final String SOUND = "file:///tour/cue.mp3";
  private final KmlTourController mController = new KmlTourController();
  private final List<Double> mPositions = new ArrayList<>();
  private final List<Double> mDurations = new ArrayList<>();
  /**
   * The create listener fills this in player creation order, so index 0 is the first player the
   * controller made.
   */
  private final List<ShadowMediaPlayer> mAudio = new ArrayList<>();
  private final List<KmlTourStatus> mStatuses = new ArrayList<>();

  @Before
  public void setUp() {
    // Only this sound is registered, with a 5000 ms duration and no preparation delay, so a player
    // for it can prepare and start at once; other data sources are unknown to the shadow.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SOUND), new ShadowMediaPlayer.MediaInfo(5000, 0));
    ShadowMediaPlayer.setCreateListener((player, shadow) -> mAudio.add(shadow));
    mController.addCurrentPositionChangedListener(event -> {
      // Each position event must name the controller as its source.
      assertSame(mController, event.getSource());
      mPositions.add(event.getCurrentPosition());
    });
    mController.addTotalDurationChangedListener(event -> mDurations.add(event.getTotalDuration()));
  }

  private KmlTour tour(double seconds, String... sounds) {
    KmlTour tour = new KmlTour(new CoreKMLTour(seconds, sounds));
    tour.addStatusChangedListener(event -> mStatuses.add(event.getStatus()));
    return tour;
  }

  private static void idleFor(long millis) {
    // Advances the main looper's clock by millis and runs every task due by then; 0 runs only what
    // is already due.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  @Test
  public void playsATourToItsEndReportingPositionDurationAndSound() {
    // The unreadable second sound stays silent and the tour still plays.
    mController.setTour(tour(1.0, SOUND, "file:///missing.mp3"));
    // The duration and position reports that follow setTour are delivered through the looper, so
    // they appear only after this idle, as [1.0] and [0.0].
    idleFor(0);
    assertEquals(Arrays.asList(1.0), mDurations);
    assertEquals(Arrays.asList(0.0), mPositions);
    mController.play();
    assertEquals(State.STARTED, mAudio.get(0).getState());
    // 1200 ms is past the end of the 1 s tour, so the tour completes: the last position is exactly
    // 1.0 and the sound's player is at END.
    idleFor(1200);
    assertEquals(1.0, mPositions.get(mPositions.size() - 1), 0);
    assertEquals(Arrays.asList(KmlTourStatus.INITIALIZED, KmlTourStatus.PLAYING, KmlTourStatus.COMPLETED), mStatuses);
    assertEquals(State.END, mAudio.get(0).getState());
    mController.setTour(null);
    idleFor(0);
    // Clearing the tour reports a total duration of 0.0 once the looper runs.
    assertEquals(Arrays.asList(1.0, 0.0), mDurations);
  }

  @Test
  public void pauseKeepsTheSoundAndStopAsksForANewOne() {
    mController.setTour(tour(10, SOUND));
    mController.play();
    idleFor(300);
    mController.pause();
    // 300 ms into a 10 s tour gives a position of 0.3 seconds, and pausing keeps that position and
    // pauses the same player.
    assertEquals(0.3, mController.getCurrentPosition(), 1e-9);
    assertEquals(State.PAUSED, mAudio.get(0).getState());
    mController.play();
    assertEquals(State.STARTED, mAudio.get(0).getState());
    // Stop resets the position to 0 and finishes the current player, so the next play creates a
    // second player while the first stays at END.
    mController.stop();
    assertEquals(0.0, mController.getCurrentPosition(), 0);
    mController.play();
    assertEquals(2, mAudio.size());
    assertEquals(State.END, mAudio.get(0).getState());
    assertEquals(State.STARTED, mAudio.get(1).getState());
  }

  @Test
  public void eachAddedListenerRunsOnceUntilRemoved() {
    List<Double> seen = new ArrayList<>();
    KmlTourCurrentPositionChangedListener listener = event -> seen.add(event.getCurrentPosition());
    mController.addCurrentPositionChangedListener(listener);
    // The same listener added twice is called twice per event, so setting a soundless 2 s tour and
    // idling yields two entries.
    mController.addCurrentPositionChangedListener(listener);
    mController.setTour(tour(2));
    idleFor(0);
    assertEquals(2, seen.size());
    // Removing takes out one registration and returns true. The stop report then reaches the
    // remaining one, bringing the count to 3. After the second removal, a third remove finds
    // nothing and returns false.
    assertEquals(true, mController.removeCurrentPositionChangedListener(listener));
    mController.stop();
    idleFor(0);
    assertEquals(3, seen.size());
    assertEquals(true, mController.removeCurrentPositionChangedListener(listener));
    assertFalse(mController.removeCurrentPositionChangedListener(listener));
  }
}
