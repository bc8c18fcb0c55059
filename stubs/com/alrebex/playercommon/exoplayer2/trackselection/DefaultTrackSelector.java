// Stand-in for ExoPlayer's DefaultTrackSelector (repackaged in the Roulax SDK): the stand-in player has no tracks to select.
package com.alrebex.playercommon.exoplayer2.trackselection;

public class DefaultTrackSelector {}
