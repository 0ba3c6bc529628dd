package dialogs

import android.widget.PopupWindow
import android.widget.TextView
import com.video.downloader.R
import com.video.downloader.player.PlayerActivity

/** What closing a panel does for the activity, by kind: 6 the speed label shows the player's new speed and the controls come back. */
class ActivityDismissListener(private val activity: PlayerActivity, private val kind: Int) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        when (kind) {
            6 -> {
                val speed = activity.player?.playbackParameters?.speed ?: return
                activity.findViewById<TextView>(R.id.player_speed_lab).text = "${speed}x"
                activity.showControls()
            }
        }
    }
}
