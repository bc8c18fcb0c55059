// Stand-in for ExoPlayer's Timeline (repackaged in the Roulax SDK): one window with its duration.
package com.alrebex.playercommon.exoplayer2;

public abstract class Timeline {
  public static final class Window {
    public long durationMs = -9223372036854775807L;
  }

  public abstract Window getWindow(int windowIndex, Window window);
}
