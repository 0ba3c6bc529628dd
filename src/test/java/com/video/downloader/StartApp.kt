/*
 * Finds the launcher activity by querying the package manager with a MAIN/LAUNCHER intent, loads
 * that class by name and builds it with the same intent. It then walks the decor view depth first
 * and prints one indented line per visible view, giving the class, the resource entry name, and
 * the text and hint for TextViews.
 */
package com.video.downloader

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Starts the app as Android would (the launcher activity named by the manifest) and prints what
 * the screen shows. Not part of the test run: see README.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // first() throws NoSuchElementException if the manifest declares no launcher activity.
        val info = context.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        println("Launcher activity: ${info.name}")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<android.app.Activity>
        // The launch intent is given an explicit component, so the activity receives the same
        // intent that was used for the query.
        val activity = Robolectric.buildActivity(cls, launch.setClassName(context, info.name)).setup().get()
        dump(activity.window.decorView, 0)
    }

    private fun dump(view: View, depth: Int) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        // getResourceEntryName throws for ids that have no resource entry, so runCatching turns
        // that case into no name.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.let { " text=\"${it.text}\"" + if (it.hint != null) " hint=\"${it.hint}\"" else "" } ?: ""
        println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text)
        // Children are printed one level deeper, which adds two more spaces of indent.
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
    }
}
