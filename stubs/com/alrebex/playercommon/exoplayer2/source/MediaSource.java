// Stand-in for ExoPlayer's MediaSource (repackaged in the Roulax SDK).
package com.alrebex.playercommon.exoplayer2.source;

public interface MediaSource {}
