// Stand-in for ExoPlayer's ExtractorMediaSource (repackaged in the Roulax SDK): a progressive
// media URI read through a DataSource.Factory.
package com.alrebex.playercommon.exoplayer2.source;

import android.net.Uri;
import com.alrebex.playercommon.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource extends BaseMediaSource {
  public final Uri uri;
  public final DataSource.Factory dataSourceFactory;

  private ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
    this.uri = uri;
    this.dataSourceFactory = dataSourceFactory;
  }

  public static final class Factory {
    private final DataSource.Factory dataSourceFactory;

    public Factory(DataSource.Factory dataSourceFactory) {
      this.dataSourceFactory = dataSourceFactory;
    }

    public ExtractorMediaSource createMediaSource(Uri uri) {
      return new ExtractorMediaSource(uri, dataSourceFactory);
    }
  }
}
