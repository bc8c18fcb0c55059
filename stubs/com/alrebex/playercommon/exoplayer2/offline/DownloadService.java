// Stand-in for ExoPlayer's DownloadService (repackaged in the Roulax SDK): a started service that
// hands each action it is sent to its DownloadManager.
package com.alrebex.playercommon.exoplayer2.offline;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

public abstract class DownloadService extends Service {
  private static final String KEY_URI = "download_uri";

  public static void startWithAction(Context context, Class<? extends DownloadService> clazz, DownloadAction action) {
    Intent intent = new Intent(context, clazz).putExtra(KEY_URI, action.uri.toString());
    context.startService(intent);
  }

  protected abstract DownloadManager getDownloadManager();

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null && intent.hasExtra(KEY_URI)) {
      getDownloadManager().handleAction(
          new DownloadAction(Uri.parse(intent.getStringExtra(KEY_URI))));
    }
    return START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
