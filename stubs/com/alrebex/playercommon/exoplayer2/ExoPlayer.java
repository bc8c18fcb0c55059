// Stand-in for ExoPlayer's ExoPlayer interface (repackaged in the Roulax SDK).
package com.alrebex.playercommon.exoplayer2;

import com.alrebex.playercommon.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {
  void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState);
}
