// Stand-in for ExoPlayer's VideoListener (repackaged in the Roulax SDK).
package com.alrebex.playercommon.exoplayer2.video;

public interface VideoListener {
  default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {}

  default void onRenderedFirstFrame() {}
}
