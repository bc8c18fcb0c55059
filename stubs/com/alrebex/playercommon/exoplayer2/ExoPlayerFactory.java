// Stand-in for ExoPlayer's ExoPlayerFactory (repackaged in the Roulax SDK).
package com.alrebex.playercommon.exoplayer2;

import android.content.Context;
import com.alrebex.playercommon.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
  private ExoPlayerFactory() {}

  public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
    return new SimpleExoPlayer();
  }
}
