/*
 * Sends a message-receive broadcast to the app, then checks that it leads to a start of
 * GIDFirebaseMessageService with the messaging action. The test then builds that service from the
 * captured intent, delivers the command and polls the log until the expected line appears. The
 * line holds the message id and the remaining data extras.
 */
package com.video.downloader.noti5

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class GIDFirebaseMessageServiceTest {
    @Test
    fun pushBroadcastStartsServiceThatLogsIdAndData() {
        val app = RuntimeEnvironment.getApplication()
        // a high-priority message comes in the foreground: firebase-iid's receiver then starts the service
        // (otherwise it binds to it, which Robolectric does not connect)
        app.sendBroadcast(
            Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                .putExtra("google.message_id", "msg-400").putExtra("quality", "SD")
        )
        // Idling the main looper delivers the broadcast, so the started-service intent can be read
        // next.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedService
        assertEquals("com.google.firebase.MESSAGING_EVENT", started.action)
        assertEquals(GIDFirebaseMessageService::class.java.name, started.component!!.className)

        // startCommand with flags 0 and start id 1 hands the captured intent to the service.
        Robolectric.buildService(GIDFirebaseMessageService::class.java, started).create().startCommand(0, 1)
        // The data map contains only the custom extra, quality=SD; the google.message_id value
        // shows up separately as the id.
        val expected = "GIDFirebaseMessageService onMessageReceived msg-400 , {quality=SD}"
        val end = System.currentTimeMillis() + 10_000
        // The message is handled asynchronously, so the loop polls ShadowLog for up to 10 seconds
        // instead of checking once.
        while (expected !in ShadowLog.getLogsForTag("VideoDownloader").map { it.msg }) {
            assertTrue("not logged", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }
}
