// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory (repackaged in the Roulax SDK): HTTP by HttpURLConnection.
package com.alrebex.playercommon.exoplayer2.upstream;

import android.net.Uri;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {
  private final String userAgent;

  public DefaultHttpDataSourceFactory(String userAgent) {
    this.userAgent = userAgent;
  }

  @Override
  public HttpDataSource createDataSource() {
    return new HttpDataSource() {
      private HttpURLConnection connection;
      private InputStream in;

      @Override
      public long open(Uri uri) throws IOException {
        connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        int code = connection.getResponseCode();
        // A non-2xx code gives a plain IOException here; the real source throws
        // HttpDataSource.InvalidResponseCodeException, which carries the code.
        if (code / 100 != 2) throw new IOException("Response code: " + code);
        in = connection.getInputStream();
        return connection.getContentLengthLong();
      }

      @Override
      public int read(byte[] buffer, int offset, int length) throws IOException {
        return in.read(buffer, offset, length);
      }

      @Override
      public void close() {
        if (connection != null) connection.disconnect();
      }
    };
  }
}
