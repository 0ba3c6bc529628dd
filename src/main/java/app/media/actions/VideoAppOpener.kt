/*
 * Builds a view URL from the video id and a fixed template chosen by kind, then starts it through
 * the Context taken from the activity.
 */
package app.media.actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import logging.AppLog

/**
 * Opens a video in its app: kind 0 opens it in Twitter, any other kind in Facebook.
 * Falls back to a plain view intent when the app intent can't be built.
 */
class VideoAppOpener(
    private val videoId: String,
    activity: FragmentActivity,
    private val kind: Int,
) : () -> Unit {
    /**
     * Only the Context side of the activity is kept.
     */
    private val context: Context = activity

    override fun invoke() {
        when (kind) {
            0 -> {
                // The try covers only building the intent; startActivity runs outside it.
                context.startActivity(
                    try {
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/user/status/$videoId")).apply {
                            setPackage("com.twitter.android")
                        }
                    } catch (e: Exception) {
                        AppLog.e("openVideoInTwitter err : $e")
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/user/status/$videoId"))
                    },
                )
            }
            else -> {
                context.startActivity(
                    try {
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/watch?v=$videoId")).apply {
                            setPackage("com.facebook.katana")
                        }
                    } catch (e: Exception) {
                        AppLog.e("openVideoInFacebook err : $e")
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/watch?v=$videoId"))
                    },
                )
            }
        }
    }
}
