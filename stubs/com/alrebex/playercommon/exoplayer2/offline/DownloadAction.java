// Stand-in for ExoPlayer's DownloadAction (repackaged in the Roulax SDK): what to download, and its data.
package com.alrebex.playercommon.exoplayer2.offline;

import android.net.Uri;

public class DownloadAction {
  public final Uri uri;
  public final byte[] data;

  public DownloadAction(Uri uri, byte[] data) {
    this.uri = uri;
    this.data = data;
  }
}
