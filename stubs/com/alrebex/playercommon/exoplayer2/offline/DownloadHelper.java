// Stand-in for ExoPlayer's DownloadHelper (repackaged in the Roulax SDK): prepares a media item and
// makes its DownloadAction.
package com.alrebex.playercommon.exoplayer2.offline;

import android.os.Handler;
import android.os.Looper;
import java.io.IOException;
import java.util.List;

public abstract class DownloadHelper {
  public interface Callback {
    void onPrepared(DownloadHelper helper);

    void onPrepareError(DownloadHelper helper, IOException e);
  }

  /** Prepares off the caller's stack; the callback comes on the caller's looper (or the main one). */
  public void prepare(Callback callback) {
    Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
    new Handler(looper).post(() -> {
      try {
        prepareInternal();
        callback.onPrepared(this);
      } catch (IOException e) {
        callback.onPrepareError(this, e);
      }
    });
  }

  protected abstract void prepareInternal() throws IOException;

  public abstract DownloadAction getDownloadAction(byte[] data, List<Object> trackKeys);
}
