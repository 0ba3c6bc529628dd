/*
 * Wraps one of four UI actions in a no-argument function object that can run later. The actions
 * are opening a post or video URL in a specific app with fallbacks, sharing text, and posting a
 * fragment task to the UI thread. The constructor used sets kind and decides what host, arg and
 * extra hold. invoke casts them back by kind, so a kind paired with the wrong host or extra types
 * fails with a ClassCastException.
 */
package app.media.actions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.video.downloader.activity.MainActivity
import logging.AppLog
import ui.FragmentUiTask

/**
 * kind 0: open an Instagram post or reel, 1: open a TikTok video,
 * 2: share text through a chooser, else: run a fragment task on the UI thread.
 */
class SocialShareAction private constructor(
    private val kind: Int,
    private val host: Any,
    private val arg: String,
    private val extra: Any,
) : () -> Unit {

    /**
     * Kind 2: arg is the share subject and extra is the shared text.
     */
    constructor(host: FragmentActivity, arg: String, extra: String) : this(2, host, arg, extra)

    /**
     * Kind 3: the fragment becomes host and the activity becomes extra, the only shape the final
     * branch of invoke accepts.
     */
    constructor(activity: MainActivity, fragment: Fragment, arg: String) : this(3, fragment, arg, activity)

    /**
     * Fits kinds 0 to 2, whose branches cast host to Context and extra to String.
     */
    constructor(arg: String, extra: String, host: FragmentActivity, kind: Int) : this(kind, host, arg, extra)

    override fun invoke() {
        when (kind) {
            0 -> {
                val videoId = extra as String
                val context = host as Context
                // For example, arg "reel" with id "abc" gives the reel path followed by abc; any
                // other arg uses the post path.
                val url = when (arg) {
                    "reel" -> "https://www.instagram.com/reel/"
                    else -> "https://www.instagram.com/p/"
                } + videoId
                try {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                            setPackage("com.instagram.android")
                        },
                    )
                } catch (e: Exception) {
                    // If the app intent can't start, the same URL is retried with no package, and
                    // a failure there is ignored.
                    AppLog.e("openVideoInInstagram err : $e")
                    runCatching {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    }
                }
            }
            1 -> {
                val videoId = extra as String
                val context = host as Context
                val url = "https://tiktok.com/@$arg/video/$videoId"
                // Two app packages are tried in turn, then a plain view intent whose failure is
                // ignored.
                try {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                            setPackage("com.ss.android.ugc.trill")
                        },
                    )
                } catch (e: Exception) {
                    AppLog.e("openVideoInTikTok err : $e")
                    try {
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                                setPackage("com.zhiliaoapp.musically.go")
                            },
                        )
                    } catch (e: Exception) {
                        AppLog.e("openVideoInTikTok err : $e")
                        runCatching {
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        }
                    }
                }
            }
            2 -> {
                val context = host as Context
                val text = extra as String
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_SUBJECT, arg)
                intent.putExtra(Intent.EXTRA_TEXT, text)
                intent.type = "text/plain"
                // Nothing catches here, so a failure to start the chooser reaches the caller.
                context.startActivity(Intent.createChooser(intent, null))
            }
            else -> {
                val activity: Activity = extra as MainActivity
                val fragment = host as Fragment
                activity.runOnUiThread(FragmentUiTask(activity, fragment, arg, 5))
            }
        }
    }
}
