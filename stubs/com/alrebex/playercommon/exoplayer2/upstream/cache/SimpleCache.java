// Stand-in for ExoPlayer's SimpleCache (repackaged in the Roulax SDK): one file per key in a
// directory; a key counts as cached once its download completed.
package com.alrebex.playercommon.exoplayer2.upstream.cache;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SimpleCache {
  private final File dir;

  public SimpleCache(File dir) {
    this.dir = dir;
    dir.mkdirs();
  }

  public boolean isCached(String key) {
    return getFile(key).isFile();
  }

  /** The file a complete download of key lands in; downloads write beside it and rename. */
  public File getFile(String key) {
    try {
      byte[] d = MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8));
      return new File(dir, String.format("%040x", new BigInteger(1, d)) + ".v");
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Reads a cached key as a DataSource. */
  public com.alrebex.playercommon.exoplayer2.upstream.DataSource.Factory dataSourceFactory() {
    return () -> new com.alrebex.playercommon.exoplayer2.upstream.DataSource() {
      private java.io.InputStream in;

      @Override public long open(android.net.Uri uri) throws IOException {
        File f = getFile(uri.toString());
        in = new java.io.FileInputStream(f);
        return f.length();
      }

      @Override public int read(byte[] buffer, int offset, int length) throws IOException {
        return in.read(buffer, offset, length);
      }

      @Override public void close() throws IOException {
        if (in != null) in.close();
      }
    };
  }
}
