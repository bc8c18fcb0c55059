/*
 * Pre-downloads a video and reports through a callback when it is cached, when a given percentage
 * has downloaded, or when 20 seconds run out. startDownload registers a Helper per URI, and the
 * Helper prepares a progressive download and then starts the download service. The
 * DownloadManager.Listener methods find the helper by the task's URI, record its task id, and
 * settle it when the task completes or fails. A CountDownTimer polls the percentage every 500 ms.
 * Each settling path removes the URI entry, which lets the other paths see that the download is
 * already settled.
 */
package com.alrebex.playercommon.business

import android.content.Context
import android.net.Uri
import android.os.CountDownTimer
import com.alrebex.playercommon.exoplayer2.offline.DownloadHelper
import com.alrebex.playercommon.exoplayer2.offline.DownloadManager
import com.alrebex.playercommon.exoplayer2.offline.DownloadService
import com.alrebex.playercommon.exoplayer2.offline.ProgressiveDownloadHelper
import com.alrebex.playercommon.exoplayer2.util.Util
import com.alrebex.rcommonlib.utils.RXLogUtil
import java.io.IOException
import kotlin.concurrent.thread

class DownloadTracker : DownloadManager.Listener {

    /**
     * Keyed by the download URI, which is how task-state callbacks find their helper.
     */
    private val helpers = hashMapOf<Uri, Helper>()

    inner class Helper(private val context: Context, private val uri: Uri,
        val timer: CountDownTimer,
                       val callback: (Boolean, String)->Unit) : DownloadHelper.Callback {

        private val downloadHelper = ProgressiveDownloadHelper(uri)
        // Stays -1 until the task is seen queued or started; percentDownloaded treats -1 as not
        // reached.
        var taskId:Int  = -1

        init {
            // Preparation starts in the constructor, so prepare callbacks may arrive before the
            // timer has started.
            downloadHelper.prepare(this)
        }


        private fun startDownloadService() {
            // The action's data is the URI's UTF-8 bytes, and the empty list passes no stream
            // keys.
            val downloadAction = downloadHelper.getDownloadAction(Util.getUtf8Bytes(uri.toString()), emptyList())

            DownloadService.startWithAction(context, RoulaxVideoDownloadService::class.java, downloadAction)
        }


        override fun onPrepareError(helper: DownloadHelper?, e: IOException?) {
            RXLogUtil.d("helper onPrepareError ${e?.message}")
            // Uses the same lock as the thread that starts the timer in startDownload. Removing
            // the entry under this lock means that thread either has already started the timer,
            // which cancel() then stops, or sees no entry and skips starting it.
            synchronized(timer) {
                helpers.remove(uri)
                timer.cancel()
            }
            callback.invoke(false, "load fail")
        }

        override fun onPrepared(helper: DownloadHelper?) {
            RXLogUtil.d("helper onPrepared")

            startDownloadService()
        }

    }


    private fun percentDownloaded(context: Context, taskId: Int, percent: Int):Boolean {
        // Example: with percent 20 and a downloadPercentage of 25 the result is true; an unknown
        // task state gives false.
        return if (taskId == -1) {
            false
        } else {
            val downloadManager: DownloadManager = RoulaxExoManager.getDownloadManager(context)
            val taskState = downloadManager.getTaskState(taskId)
            if (taskState != null) {
                RXLogUtil.d("check percent ${taskState.downloadPercentage}")
                taskState.downloadPercentage >= percent
            } else {
                false
            }

        }
    }

    override fun onInitialized(downloadManager: DownloadManager?) {
        // nothing
    }

    override fun onTaskStateChanged(
        downloadManager: DownloadManager?,
        taskState: DownloadManager.TaskState?
    ) {
        if (taskState != null) {
            when (taskState.state) {
                // Both states record the task id so that the timer can query progress.
                DownloadManager.TaskState.STATE_QUEUED, DownloadManager.TaskState.STATE_STARTED -> {
                    helpers[taskState.action.uri]?.run {
                        taskId = taskState.taskId
                    }
                }

                DownloadManager.TaskState.STATE_COMPLETED -> {
                    // remove returns null when the timer or an earlier state has already settled
                    // this URI, and then nothing more happens.
                    val helper = helpers.remove(taskState.action.uri)
                    if (helper != null) {
                        helper.timer.cancel()
                        helper.callback.invoke(true, "")
                    }
                }

                DownloadManager.TaskState.STATE_FAILED -> {
                    taskState.error.printStackTrace()
                    val helper = helpers.remove(taskState.action.uri)
                    if (helper != null) {
                        helper.timer.cancel()
                        helper.callback.invoke(false, taskState.error.message.toString())
                    }
                }
            }
        }

    }

    override fun onIdle(downloadManager: DownloadManager?) {

    }

    /**
     * percent defaults to 20. The callback gets (success, error message), and the message is "" on
     * success.
     */
    fun startDownload(context: Context, path: String, percent: Int = 20, callback: (Boolean, String) -> Unit) {

        // An already cached path succeeds at once, with no helper or timer.
        if (RoulaxExoManager.isCached(context, path)) {
            callback.invoke(true, "")
            return
        }

        val uri = Uri.parse(path)

        // 20 seconds in total with a tick every 500 ms, so about 40 percentage checks.
        val timer = object : CountDownTimer(20 * 1000, 500) {

            override fun onFinish() {
                helpers.remove(uri)?.run {

                    // At timeout, success is still reported if the threshold has been reached by
                    // then.
                    val percentReached =percentDownloaded(context, this.taskId, percent)
                    val errorMsg = if (percentReached) {
                        ""
                    } else {
                        "timeout"
                    }
                    callback.invoke(percentReached, errorMsg)
                } ?: run {
                    callback.invoke(false, "timeout")
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                RXLogUtil.d("timer on tick")

                helpers[uri]?.let {helper ->
                    if (percentDownloaded(context, helper.taskId, percent)) {
                        helpers.remove(uri)
                        callback.invoke(true, "")
                        cancel()
                    }
                }
            }
        }
        // Registered before the timer starts, so prepare and task callbacks can find the entry.
        helpers[uri] = Helper(context, uri, timer, callback)
        thread {
            // Not started once preparation has already failed and removed the entry.
            synchronized(timer) { if (helpers[uri] != null) timer.start() }
        }
    }
}
