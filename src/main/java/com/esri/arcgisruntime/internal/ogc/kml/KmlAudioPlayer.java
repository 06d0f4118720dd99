/*
 * Connects the core's tour-audio commands to Android's MediaPlayer. The constructor registers a
 * callback listener on the CoreKMLAudioPlayer. The core's play, pause and stop calls then create
 * or start, pause, or release the one MediaPlayer held here. getInternal hands the core object to
 * whatever drives it.
 */
package com.esri.arcgisruntime.internal.ogc.kml;

import android.media.MediaPlayer;

import com.esri.arcgisruntime.internal.jni.CoreKMLAudioPlayer;
import com.esri.arcgisruntime.internal.jni.KMLAudioPlayerCallbackListener;

import java.io.IOException;

/**
 * Plays one sound of a tour. The core starts, pauses and stops it through its CoreKMLAudioPlayer,
 * and the platform's MediaPlayer does the playing.
 */
public final class KmlAudioPlayer {
  private final String mSource;
  private final CoreKMLAudioPlayer mCoreKMLAudioPlayer = new CoreKMLAudioPlayer();
  /**
   * Null until the first play, and null again after stop or a failed open; the next play then
   * opens the sound afresh.
   */
  private MediaPlayer mMediaPlayer;

  public KmlAudioPlayer(String source) {
    mSource = source;
    mCoreKMLAudioPlayer.setCallbackListener(new KMLAudioPlayerCallbackListener() {
      @Override
      public void play(double position) {
        KmlAudioPlayer.this.play(position);
      }

      @Override
      public void pause() {
        // A pause before any play, or after release, is ignored.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
          mMediaPlayer.pause();
        }
      }

      @Override
      public void stop() {
        release();
      }
    });
  }

  public CoreKMLAudioPlayer getInternal() {
    return mCoreKMLAudioPlayer;
  }

  /**
   * The sound is opened on its first play, at the tour position in seconds. A sound that cannot be
   * opened leaves the tour silent.
   */
  private void play(double position) {
    try {
      if (mMediaPlayer == null) {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setDataSource(mSource);
        mMediaPlayer.prepare();
        // Only a fresh player seeks, so a paused player resumes where it stopped; e.g. position
        // 12.5 seeks to 12500 ms, and only on first open.
        mMediaPlayer.seekTo((int) (position * 1000));
      }
      mMediaPlayer.start();
    } catch (IOException | IllegalArgumentException e) {
      release();
    }
  }

  private void release() {
    if (mMediaPlayer != null) {
      mMediaPlayer.release();
      // Set to null so that the next play opens a new player rather than using the released one.
      mMediaPlayer = null;
    }
  }
}
