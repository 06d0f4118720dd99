// Stands in for the map runtime (not served): the native core's tour player. It plays a tour on
// the main looper's clock, reports position and length, asks for an audio player for each sound of
// the tour when playing starts and commands those players.
package com.esri.arcgisruntime.internal.jni;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.esri.arcgisruntime.ogc.kml.KmlTourStatus;

import java.util.ArrayList;
import java.util.List;

public final class CoreKMLTourController {
  private static final long TICK_MILLIS = 100;
  private final Handler mHandler = new Handler(Looper.getMainLooper());
  private final Runnable mTick = this::tick;
  private final List<CoreKMLAudioPlayer> mAudioPlayers = new ArrayList<>();
  private KMLTourCreateAudioPlayerCallbackListener mCreateAudioPlayerListener;
  private KMLTourCurrentPositionChangedCallbackListener mCurrentPositionChangedListener;
  private KMLTourTotalDurationChangedCallbackListener mTotalDurationChangedListener;
  private CoreKMLTour mTour;
  private double mPosition;
  private double mPlayStartPosition;
  private long mPlayStartMillis;

  public void setCreateAudioPlayerCallbackListener(KMLTourCreateAudioPlayerCallbackListener listener) {
    mCreateAudioPlayerListener = listener;
  }

  public void setCurrentPositionChangedCallbackListener(KMLTourCurrentPositionChangedCallbackListener listener) {
    mCurrentPositionChangedListener = listener;
  }

  public void setTotalDurationChangedCallbackListener(KMLTourTotalDurationChangedCallbackListener listener) {
    mTotalDurationChangedListener = listener;
  }

  public double getCurrentPosition() {
    return mPosition;
  }

  public double getTotalDuration() {
    return mTour == null ? 0 : mTour.getDuration();
  }

  public void addAudioPlayer(CoreKMLAudioPlayer audioPlayer) {
    mAudioPlayers.add(audioPlayer);
  }

  public void setTour(CoreKMLTour tour) {
    if (mTour != null) {
      rewind(KmlTourStatus.NOT_INITIALIZED);
    }
    mTour = tour;
    mPosition = 0;
    if (tour != null) {
      tour.setStatus(KmlTourStatus.INITIALIZED);
    }
    mTotalDurationChangedListener.totalDurationChanged(getTotalDuration());
    mCurrentPositionChangedListener.currentPositionChanged(0);
  }

  public void play() {
    if (mTour == null || mTour.getStatus() == KmlTourStatus.PLAYING) {
      return;
    }
    if (mTour.getStatus() == KmlTourStatus.COMPLETED) {
      mPosition = 0;
    }
    if (mTour.getStatus() != KmlTourStatus.PAUSED) {
      for (String source : mTour.getSoundSources()) {
        mCreateAudioPlayerListener.createAudioPlayer(source);
      }
    }
    mPlayStartPosition = mPosition;
    mPlayStartMillis = SystemClock.uptimeMillis();
    mTour.setStatus(KmlTourStatus.PLAYING);
    for (CoreKMLAudioPlayer player : mAudioPlayers) {
      player.getCallbackListener().play(mPosition);
    }
    mHandler.postDelayed(mTick, TICK_MILLIS);
  }

  public void pause() {
    if (mTour != null && mTour.getStatus() == KmlTourStatus.PLAYING) {
      mHandler.removeCallbacks(mTick);
      advance();
      for (CoreKMLAudioPlayer player : mAudioPlayers) {
        player.getCallbackListener().pause();
      }
      mTour.setStatus(KmlTourStatus.PAUSED);
    }
  }

  public void stop() {
    if (mTour != null) {
      rewind(KmlTourStatus.INITIALIZED);
      mCurrentPositionChangedListener.currentPositionChanged(0);
    }
  }

  private void tick() {
    advance();
    if (mPosition < mTour.getDuration()) {
      mHandler.postDelayed(mTick, TICK_MILLIS);
    } else {
      stopAudio();
      mTour.setStatus(KmlTourStatus.COMPLETED);
    }
  }

  private void advance() {
    double elapsed = (SystemClock.uptimeMillis() - mPlayStartMillis) / 1000.0;
    mPosition = Math.min(mTour.getDuration(), mPlayStartPosition + elapsed);
    mCurrentPositionChangedListener.currentPositionChanged(mPosition);
  }

  private void rewind(KmlTourStatus status) {
    mHandler.removeCallbacks(mTick);
    stopAudio();
    mPosition = 0;
    mTour.setStatus(status);
  }

  private void stopAudio() {
    for (CoreKMLAudioPlayer player : mAudioPlayers) {
      player.getCallbackListener().stop();
    }
    mAudioPlayers.clear();
  }
}
