package playback

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.video.downloader.player.PlayerActivity

/** The activity's player listener: the controls show when playback ends or fails; behind the live window it restarts at the default position. */
class PlayerEventListener(private val activity: PlayerActivity) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) activity.showControls()
    }

    override fun onPlayerError(error: PlaybackException) {
        val player = activity.player
        if (player != null && error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            player.seekToDefaultPosition()
            player.prepare()
        } else {
            activity.showControls()
        }
    }
}
