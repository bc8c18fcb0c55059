// Stand-in for ExoPlayer's DownloadManager (repackaged in the Roulax SDK): runs each action on a
// worker thread, fetching its URI over HTTP into the cache, and reports task states to its
// listeners on the main looper.
package com.alrebex.playercommon.exoplayer2.offline;

import android.os.Handler;
import android.os.Looper;
import com.alrebex.playercommon.exoplayer2.upstream.DataSource;
import com.alrebex.playercommon.exoplayer2.upstream.HttpDataSource;
import com.alrebex.playercommon.exoplayer2.upstream.cache.SimpleCache;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadManager {
  public interface Listener {
    /**
     * This stub never calls onInitialized or onIdle; the real manager calls them once its saved
     * actions are loaded and whenever no task is left.
     */
    void onInitialized(DownloadManager downloadManager);

    void onTaskStateChanged(DownloadManager downloadManager, TaskState taskState);

    void onIdle(DownloadManager downloadManager);
  }

  public static final class TaskState {
    public static final int STATE_QUEUED = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_COMPLETED = 2;
    public static final int STATE_FAILED = 4;

    public final int taskId;
    public final DownloadAction action;
    public final int state;
    public final float downloadPercentage;
    public final Throwable error;

    TaskState(int taskId, DownloadAction action, int state, float downloadPercentage, Throwable error) {
      this.taskId = taskId;
      this.action = action;
      this.state = state;
      this.downloadPercentage = downloadPercentage;
      this.error = error;
    }
  }

  private final SimpleCache cache;
  private final HttpDataSource.Factory dataSourceFactory;
  private final ExecutorService executor;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
  private final Map<Integer, TaskState> tasks = new ConcurrentHashMap<>();
  private int nextTaskId;

  /**
   * No action file is kept, unlike the real manager, which saves its actions to disk: here tasks
   * live only in memory and are lost with the process.
   */
  public DownloadManager(SimpleCache cache, HttpDataSource.Factory dataSourceFactory, int maxSimultaneousDownloads) {
    this.cache = cache;
    this.dataSourceFactory = dataSourceFactory;
    this.executor = Executors.newFixedThreadPool(maxSimultaneousDownloads);
  }

  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  public TaskState getTaskState(int taskId) {
    return tasks.get(taskId);
  }

  public TaskState[] getAllTaskStates() {
    return tasks.values().toArray(new TaskState[0]);
  }

  public synchronized int handleAction(DownloadAction action) {
    int taskId = nextTaskId++;
    update(new TaskState(taskId, action, TaskState.STATE_QUEUED, 0, null));
    executor.execute(() -> download(taskId, action));
    return taskId;
  }

  private void download(int taskId, DownloadAction action) {
    String key = action.uri.toString();
    File target = cache.getFile(key);
    File partial = cache.getPartFile(key);
    DataSource source = dataSourceFactory.createDataSource();
    update(new TaskState(taskId, action, TaskState.STATE_STARTED, 0, null));
    try (FileOutputStream out = new FileOutputStream(partial)) {
      long length = source.open(action.uri);
      byte[] buffer = new byte[16 * 1024];
      long done = 0;
      for (int n; (n = source.read(buffer, 0, buffer.length)) != -1; ) {
        out.write(buffer, 0, n);
        done += n;
        if (length > 0) tasks.put(taskId, new TaskState(taskId, action, TaskState.STATE_STARTED, done * 100f / length, null));
      }
      out.close();
      if (!partial.renameTo(target)) throw new IOException("Cannot write " + target);
      update(new TaskState(taskId, action, TaskState.STATE_COMPLETED, 100, null));
    } catch (IOException e) {
      partial.delete();
      update(new TaskState(taskId, action, TaskState.STATE_FAILED, 0, e));
    } finally {
      try {
        source.close();
      } catch (IOException ignored) {
        // closing a finished connection
      }
    }
  }

  private void update(TaskState state) {
    tasks.put(state.taskId, state);
    handler.post(() -> {
      for (Listener l : listeners) l.onTaskStateChanged(this, state);
    });
  }
}
