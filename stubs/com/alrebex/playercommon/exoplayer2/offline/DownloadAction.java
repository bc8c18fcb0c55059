// Stand-in for ExoPlayer's DownloadAction (repackaged in the Roulax SDK): what to download.
package com.alrebex.playercommon.exoplayer2.offline;

import android.net.Uri;

public class DownloadAction {
  public final Uri uri;

  public DownloadAction(Uri uri) {
    this.uri = uri;
  }
}
