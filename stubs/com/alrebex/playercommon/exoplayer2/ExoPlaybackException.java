// Stand-in for ExoPlayer's ExoPlaybackException (repackaged in the Roulax SDK): why playback failed.
package com.alrebex.playercommon.exoplayer2;

public final class ExoPlaybackException extends Exception {
  public ExoPlaybackException(Throwable cause) {
    super(cause);
  }
}
