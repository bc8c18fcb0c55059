// Stand-in for ExoPlayer's DataSource (repackaged in the Roulax SDK): reads the bytes of a URI.
package com.alrebex.playercommon.exoplayer2.upstream;

import android.net.Uri;
import java.io.IOException;

public interface DataSource {
  interface Factory {
    DataSource createDataSource();
  }

  /** Opens the URI; returns its length in bytes, or -1 when unknown. */
  long open(Uri uri) throws IOException;

  /** Returns the number of bytes read, or -1 at the end. */
  int read(byte[] buffer, int offset, int length) throws IOException;

  void close() throws IOException;
}
