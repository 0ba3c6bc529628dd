package actions

import android.app.Activity
import android.view.View
import com.video.downloader.R

/** Clicks on an activity's views, by kind: 4 the speed label shows the speed control. */
class ActivityClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            4 -> activity.findViewById<View>(R.id.ply_spd_ctl_view).visibility = View.VISIBLE
        }
    }
}
