// Stand-in for ExoPlayer's Player (repackaged in the Roulax SDK): the listener and state members the player view uses.
package com.alrebex.playercommon.exoplayer2;

import android.view.SurfaceView;
import com.alrebex.playercommon.exoplayer2.video.VideoListener;

public interface Player {
  int STATE_IDLE = 1;
  int STATE_BUFFERING = 2;
  int STATE_READY = 3;
  int STATE_ENDED = 4;

  interface EventListener {
    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

    default void onPlayerError(ExoPlaybackException error) {}
  }

  abstract class DefaultEventListener implements EventListener {}

  interface VideoComponent {
    void setVideoSurfaceView(SurfaceView surfaceView);
    void clearVideoSurfaceView(SurfaceView surfaceView);
    void addVideoListener(VideoListener listener);
    void removeVideoListener(VideoListener listener);
  }

  void addListener(EventListener listener);
  void removeListener(EventListener listener);
  VideoComponent getVideoComponent();
  void setPlayWhenReady(boolean playWhenReady);
  boolean getPlayWhenReady();
  void seekTo(long positionMs);
  long getCurrentPosition();
  long getContentPosition();
  Timeline getCurrentTimeline();
  void release();
}
