/*
 * The speed buttons are built in the constructor. The player view and dismiss listener come later
 * through setters and may stay null, and pick skips whichever is missing.
 */
package com.video.downloader.player.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.google.android.exoplayer2.ui.PlayerView

/** A row of playback speeds: a pick sets the speed of the player view's player, hides the row and tells the dismiss listener. */
class PlaySpeedControlView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var playerView: PlayerView? = null
    private var dismissListener: PopupWindow.OnDismissListener? = null

    init {
        // Labels come from the Float's text, so 1f reads "1.0x" and 0.5f reads "0.5x".
        for (speed in floatArrayOf(0.5f, 1f, 1.5f, 2f)) {
            addView(TextView(context).apply {
                text = "${speed}x"
                setTextColor(Color.WHITE)
                // These values are pixels, not dp.
                setPadding(24, 24, 24, 24)
                setOnClickListener { pick(speed) }
            })
        }
    }

    fun setPlayerView(playerView: PlayerView?) {
        this.playerView = playerView
    }

    fun setOnDismissListener(listener: PopupWindow.OnDismissListener?) {
        dismissListener = listener
    }

    private fun pick(speed: Float) {
        // With no player view, or no player in it, the speed stays as it was, but the row still
        // hides and the listener still runs.
        playerView?.player?.setPlaybackSpeed(speed)
        visibility = GONE
        dismissListener?.onDismiss()
    }
}
