/*
 * Tests PlayerActivity under Robolectric. start() first registers the download content provider
 * and then builds the activity with an intent carrying a temp file path. The tests check the
 * player shown in the view, state kept across recreation and new intents, finishing on a missing
 * path or a denied permission, release of the playback thread, the speed control, and error
 * handling through PlayerEventListener. Where the test needs the player's replies on the main
 * thread, it idles the playback thread's looper explicitly, followed by the main looper.
 */
package com.video.downloader.player

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.os.Bundle
import com.google.android.exoplayer2.PlaybackException
import com.liulishuo.okdownload.OkDownloadProvider
import com.video.downloader.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import playback.PlayerEventListener
import trackselection.TrackParameters

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    /**
     * Each test instance gets its own temp file of 64 zero bytes, and URIs parsed from this path
     * are compared against the player's media item.
     */
    private val path = File.createTempFile("clip", ".mp4").apply { writeBytes(ByteArray(64)) }.path

    /**
     * Uses the shared temp path by default. Passing null puts a null path extra, which
     * noPathFinishes expects to finish the activity.
     */
    private fun start(path: String? = this.path): ActivityController<PlayerActivity> {
        // Android creates the manifest's provider (it sets OkDownloadProvider.context) before any activity.
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
        return Robolectric.buildActivity(PlayerActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java).putExtra("path", path)).setup()
    }

    @Test
    fun playsThePathInThePlayerView() {
        val activity = start().get()
        val player = activity.player!!
        // message 17 reaches the playback thread, which hands its playlist back
        shadowOf(player.impl.internalPlayer.handler.looper).idle()
        // The main looper must run after the playback looper so the returned acknowledgements are
        // processed; a pending count of 0 confirms they were.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, player.impl.pendingOperationAcks)
        val shown = activity.findViewById<com.google.android.exoplayer2.ui.PlayerView>(R.id.player_view).player!!
        assertSame(player, shown)
        assertEquals(Uri.parse(path), shown.currentMediaItem!!.localConfiguration!!.uri)
        // The single media item gives a timeline with one window.
        assertEquals(1, shown.currentTimeline.windowCount)
        assertTrue(shown.playWhenReady)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.player_ctl_view).visibility)
    }

    @Test
    fun recreationKeepsWindowPositionAutoPlayAndTracks() {
        val controller = start()
        val player = controller.get().player!!
        // The position, auto-play flag and a track parameter are all changed before recreate, so
        // each can be checked on the new activity instance.
        player.seekTo(0, 1234L)
        player.playWhenReady = false
        // The key k with value 7 round-trips through a Bundle and TrackParameters, showing that
        // the selector parameters survive recreation.
        controller.get().trackSelector!!.setParameters(TrackParameters.CREATOR.fromBundle(Bundle().apply { putInt("k", 7) }))
        controller.recreate()
        val restored = controller.get().player!!
        assertEquals(1234L, restored.contentPosition)
        assertFalse(restored.playWhenReady)
        assertEquals(7, controller.get().trackSelector!!.parameters.get().toBundle().getInt("k"))
        assertEquals(Uri.parse(path), restored.currentMediaItem!!.localConfiguration!!.uri)
    }

    @Test
    fun newIntentPlaysItsPathAndKeepsTheSpeedControlWorking() {
        val controller = start()
        val other = File.createTempFile("other", ".mp4").path
        // The activity is paused before newIntent and resumed after it, the order in which Android
        // delivers a new intent to a resumed activity.
        controller.pause().newIntent(Intent().putExtra("path", other)).resume()
        val activity = controller.get()
        assertEquals(Uri.parse(other), activity.player!!.currentMediaItem!!.localConfiguration!!.uri)
        activity.findViewById<View>(R.id.player_speed_lab).performClick()
        // Child index 3 of the speed row is the one that sets 2x, as the assertion that follows
        // shows.
        activity.findViewById<android.view.ViewGroup>(R.id.ply_spd_ctl_view).getChildAt(3).performClick()
        assertEquals(2f, activity.player!!.playbackParameters.speed)
    }

    @Test
    fun noPathFinishes() {
        assertTrue(start(null).get().isFinishing)
    }

    @Test
    fun deniedPermissionToastsAndFinishes() {
        val activity = start().get()
        // Request code 1 with a denied result for the read-storage permission should both show the
        // toast and finish the activity.
        activity.onRequestPermissionsResult(1, arrayOf("android.permission.READ_EXTERNAL_STORAGE"), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(activity.getString(R.string.storage_permission_denied), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun releasePlayerStopsThePlaybackThread() {
        val activity = start().get()
        val internal = activity.player!!.impl.internalPlayer
        activity.releasePlayer()
        assertTrue(internal.released)
        // join waits up to one second for the playback thread to end after release.
        internal.playbackThread.join(1000)
        assertFalse(internal.playbackThread.isAlive)
        assertNull(activity.player)
    }

    @Test
    fun speedLabelOpensSpeedControlThatSetsTheSpeed() {
        val activity = start().get()
        val speeds = activity.findViewById<android.view.ViewGroup>(R.id.ply_spd_ctl_view)
        activity.findViewById<View>(R.id.player_speed_lab).performClick()
        assertEquals(View.VISIBLE, speeds.visibility)
        // One click on a speed applies it, hides the speed row and changes the label to "2.0x".
        speeds.getChildAt(3).performClick()
        assertEquals(2f, activity.player!!.playbackParameters.speed)
        assertEquals(View.GONE, speeds.visibility)
        assertEquals("2.0x", activity.findViewById<TextView>(R.id.player_speed_lab).text.toString())
    }

    @Test
    fun errorsShowControlsOrRestartBehindTheLiveWindow() {
        val activity = start().get()
        val player = activity.player!!
        // A listener is built directly on the activity so errors can be injected without a real
        // playback failure.
        val listener = PlayerEventListener(activity)
        player.seekTo(0, 5000L)
        // A behind-live-window error restarts playback from the default position, so 5000 ms
        // becomes 0.
        listener.onPlayerError(PlaybackException(null, null, PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW))
        assertEquals(0L, player.contentPosition)
        val controls = activity.findViewById<View>(R.id.player_ctl_view)
        // The controls are hidden first, so showing them again can be seen as the effect of the
        // next error.
        activity.onVisibilityChange(View.GONE)
        assertEquals(View.GONE, controls.visibility)
        listener.onPlayerError(PlaybackException(null, null, PlaybackException.ERROR_CODE_IO_UNSPECIFIED))
        assertEquals(View.VISIBLE, controls.visibility)
    }
}
