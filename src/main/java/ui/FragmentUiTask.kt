package ui

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.video.downloader.R

/**
 * UI work posted to the activity's main thread. Kind 5 shows [fragment] in the activity's
 * fragment root (flFragmentRoot) under the tag [tag].
 */
class FragmentUiTask(
    private val activity: Activity,
    private val fragment: Fragment,
    private val tag: String,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (kind == 5) {
            (activity as FragmentActivity).supportFragmentManager.beginTransaction()
                .replace(R.id.flFragmentRoot, fragment, tag)
                .commit()
        }
    }
}
