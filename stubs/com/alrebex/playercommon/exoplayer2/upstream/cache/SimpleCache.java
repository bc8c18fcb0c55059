// Stand-in for ExoPlayer's SimpleCache (repackaged in the Roulax SDK): one file per key in a
// directory; a key counts as cached once its download completed, and reads while it runs.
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

  /** The file a complete download of key lands in. */
  public File getFile(String key) {
    try {
      byte[] d = MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8));
      return new File(dir, String.format("%040x", new BigInteger(1, d)) + ".v");
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The file a download of key writes until it is complete and renamed to getFile(key). */
  public File getPartFile(String key) {
    return new File(getFile(key).getPath() + ".part");
  }

  /** Reads a cached key, or what a running download has written of it, as a DataSource. */
  public com.alrebex.playercommon.exoplayer2.upstream.DataSource.Factory dataSourceFactory() {
    return () -> new com.alrebex.playercommon.exoplayer2.upstream.DataSource() {
      private java.io.InputStream in;

      @Override public long open(android.net.Uri uri) throws IOException {
        File f = getFile(uri.toString());
        if (!f.isFile()) f = getPartFile(uri.toString());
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
