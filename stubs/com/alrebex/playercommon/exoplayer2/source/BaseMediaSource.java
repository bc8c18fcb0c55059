// Stand-in for ExoPlayer's BaseMediaSource (repackaged in the Roulax SDK).
package com.alrebex.playercommon.exoplayer2.source;

public abstract class BaseMediaSource implements MediaSource {}
