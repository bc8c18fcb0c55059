/*
 * performClick reports onStart on the caller's thread and resolves the click URL with
 * followRedirects on a new thread. It posts every later callback to the main looper: either
 * onClickJumpFailure with the exception text, or onClickJumpSuccess followed by exactly one of the
 * two target callbacks.
 */
package com.alrebex.click2

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.alrebex.RContext
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.click2.bean.ClickableInfo
import com.alrebex.click2.listener.OnClickJumpListener
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * Performs a click on an offer: follows the click URL's HTTP redirects off the main thread (the
 * jump), then opens the URL they end at with ACTION_VIEW (the target). Listeners hear on the main
 * thread.
 */
class RXClick(@Suppress("UNUSED_PARAMETER") unitId: String) {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun performClick(offer: OfferVideo, listener: OnClickJumpListener) {
        val info = ClickableInfo(offer.clickUrl)
        listener.onStart(info)
        thread {
            // Any failed hop, a bad URL or a final non-2xx answer ends the click here, so no
            // activity is started.
            val target = try {
                followRedirects(info.clickUrl)
            } catch (e: Exception) {
                mainHandler.post { listener.onClickJumpFailure(info, ClickableInfo.ClickResult(e.toString())) }
                return@thread
            }
            mainHandler.post {
                listener.onClickJumpSuccess(info, null)
                try {
                    val context = RContext.getInstance().context
                    // The flag lets startActivity work from a context that is not an activity; a
                    // URL nothing can open throws into the catch below.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    listener.onJump2TargetSuccess(info, null)
                } catch (e: Exception) {
                    listener.onJump2TargetFailure(info, ClickableInfo.ClickResult(e.toString()))
                }
            }
        }
    }

    /** At most 10 hops; a URL that is not http(s) is where the click lands. */
    private fun followRedirects(start: String): String {
        var url = start
        repeat(10) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) return url
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.instanceFollowRedirects = false
            conn.connectTimeout = 10000
            conn.readTimeout = 10000
            try {
                val code = conn.responseCode
                val location = conn.getHeaderField("Location")
                // Example: a 302 with a Location moves on, a 200 returns this URL, and a 404 or a
                // 3xx without a Location throws.
                if (code / 100 != 3 || location == null) {
                    if (code / 100 != 2) throw IllegalStateException("click answered $code")
                    return url
                }
                // A relative Location such as /next is resolved against the current URL's scheme
                // and host.
                url = if (Uri.parse(location).isAbsolute) location else URL(URL(url), location).toString()
            } finally {
                conn.disconnect()
            }
        }
        // This is reached only after 10 redirects; the URL reached then is returned without being
        // fetched.
        return url
    }
}
