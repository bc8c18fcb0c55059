// Stand-in for ExoPlayer's ProgressiveDownloadHelper (repackaged in the Roulax SDK): a single file
// with no tracks to choose.
package com.alrebex.playercommon.exoplayer2.offline;

import android.net.Uri;
import java.io.IOException;
import java.util.List;

public final class ProgressiveDownloadHelper extends DownloadHelper {
  private final Uri uri;

  public ProgressiveDownloadHelper(Uri uri) {
    this.uri = uri;
  }

  @Override
  protected void prepareInternal() throws IOException {
    String scheme = uri.getScheme();
    if (!"http".equals(scheme) && !"https".equals(scheme)) throw new IOException("Unsupported uri: " + uri);
  }

  @Override
  public DownloadAction getDownloadAction(byte[] data, List<Object> trackKeys) {
    return new DownloadAction(uri);
  }
}
