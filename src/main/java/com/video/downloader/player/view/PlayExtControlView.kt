package com.video.downloader.player.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.video.downloader.player.PlayerActivity

/** The player's extra controls (the speed label), shown and hidden with the player view's controller. */
class PlayExtControlView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var playerView: PlayerView? = null
    private var activity: PlayerActivity? = null

    fun setPlayerView(playerView: PlayerView?) {
        this.playerView = playerView
    }

    fun setActivity(activity: PlayerActivity?) {
        this.activity = activity
    }
}
