/*
 * Launches MainActivity under Robolectric and checks that its fragment root view is the root
 * layout of the ActivityMainBinding stored in that view's data-binding tag.
 */
package com.video.downloader

import android.widget.FrameLayout
import bindings.ActivityMainBinding
import com.video.downloader.activity.MainActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherShowsActivityMain() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.findViewById<FrameLayout>(R.id.flFragmentRoot)
        assertNotNull(root)
        // The cast throws if the tag holds anything other than an ActivityMainBinding.
        assertSame(root, (root.getTag(R.id.dataBinding) as ActivityMainBinding).rootLayout)
    }
}
