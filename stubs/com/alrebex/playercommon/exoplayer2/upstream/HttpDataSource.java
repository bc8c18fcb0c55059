// Stand-in for ExoPlayer's HttpDataSource (repackaged in the Roulax SDK).
package com.alrebex.playercommon.exoplayer2.upstream;

public interface HttpDataSource extends DataSource {
  interface Factory extends DataSource.Factory {
    @Override
    HttpDataSource createDataSource();
  }
}
