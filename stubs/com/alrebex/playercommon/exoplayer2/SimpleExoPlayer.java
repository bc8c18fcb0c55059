// Stand-in for ExoPlayer's SimpleExoPlayer (repackaged in the Roulax SDK). Decodes nothing: it
// plays by the clock on a main-looper Handler. Prepare opens the media source's data: when that
// fails it reports a player error, else it turns READY, its position runs while playWhenReady,
// and it turns ENDED after CLIP_DURATION_MS.
package com.alrebex.playercommon.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import com.alrebex.playercommon.exoplayer2.source.ExtractorMediaSource;
import com.alrebex.playercommon.exoplayer2.source.MediaSource;
import com.alrebex.playercommon.exoplayer2.upstream.DataSource;
import com.alrebex.playercommon.exoplayer2.video.VideoListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements ExoPlayer, Player.VideoComponent {
  /** Every clip lasts this long: the stand-in reads no media. */
  private static final long CLIP_DURATION_MS = 15000;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final List<EventListener> listeners = new ArrayList<>();
  private final Runnable end = this::onEnded;
  private boolean playWhenReady;
  private int state = STATE_IDLE;
  private long position;
  private long startedAt = -1;
  private float volume = 1f;

  @Override public void addListener(EventListener listener) { listeners.add(listener); }
  @Override public void removeListener(EventListener listener) { listeners.remove(listener); }
  @Override public VideoComponent getVideoComponent() { return this; }
  /**
   * Surfaces and video listeners are ignored, so no frames are drawn and onVideoSizeChanged or
   * onRenderedFirstFrame never fire, unlike the real player.
   */
  @Override public void setVideoSurfaceView(SurfaceView surfaceView) {}
  @Override public void clearVideoSurfaceView(SurfaceView surfaceView) {}
  @Override public void addVideoListener(VideoListener listener) {}
  @Override public void removeVideoListener(VideoListener listener) {}

  @Override public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
    if (resetPosition) position = 0;
    // Only an ExtractorMediaSource is accepted and any other source throws ClassCastException,
    // while the real player takes any MediaSource.
    ExtractorMediaSource source = (ExtractorMediaSource) mediaSource;
    setState(STATE_BUFFERING);
    handler.post(() -> {
      DataSource data = source.dataSourceFactory.createDataSource();
      try {
        data.open(source.uri);
        data.close();
      } catch (IOException e) {
        state = STATE_IDLE;
        for (EventListener l : new ArrayList<>(listeners)) l.onPlayerError(new ExoPlaybackException(e));
        return;
      }
      setState(STATE_READY);
      run();
    });
  }

  @Override public void setPlayWhenReady(boolean playWhenReady) {
    position = getCurrentPosition();
    this.playWhenReady = playWhenReady;
    run();
  }

  @Override public boolean getPlayWhenReady() { return playWhenReady; }

  @Override public void seekTo(long positionMs) {
    position = Math.min(positionMs, CLIP_DURATION_MS);
    run();
  }

  @Override public long getCurrentPosition() {
    return startedAt < 0 ? position
        : Math.min(CLIP_DURATION_MS, position + SystemClock.uptimeMillis() - startedAt);
  }

  @Override public long getContentPosition() { return getCurrentPosition(); }

  @Override public Timeline getCurrentTimeline() {
    // Ignores windowIndex and always gives the fixed clip length, where the real timeline holds
    // the media's own windows.
    return new Timeline() {
      @Override public Window getWindow(int windowIndex, Window window) {
        window.durationMs = CLIP_DURATION_MS;
        return window;
      }
    };
  }

  public void setVolume(float volume) { this.volume = volume; }
  public float getVolume() { return volume; }

  @Override public void release() {
    handler.removeCallbacksAndMessages(null);
    listeners.clear();
    state = STATE_IDLE;
  }

  /** (Re)starts the clock from the current position when READY and playWhenReady. */
  private void run() {
    handler.removeCallbacks(end);
    position = getCurrentPosition();
    startedAt = -1;
    if (state == STATE_READY && playWhenReady) {
      startedAt = SystemClock.uptimeMillis();
      handler.postDelayed(end, CLIP_DURATION_MS - position);
    }
  }

  private void onEnded() {
    position = CLIP_DURATION_MS;
    startedAt = -1;
    setState(STATE_ENDED);
  }

  private void setState(int newState) {
    state = newState;
    for (EventListener l : new ArrayList<>(listeners)) l.onPlayerStateChanged(playWhenReady, newState);
  }
}
