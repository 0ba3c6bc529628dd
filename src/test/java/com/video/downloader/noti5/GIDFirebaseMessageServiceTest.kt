package com.video.downloader.noti5

import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class GIDFirebaseMessageServiceTest {
    @Test
    fun logsTheMessageIdAndData() {
        val service = Robolectric.buildService(GIDFirebaseMessageService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("to").setMessageId("m1").addData("k", "v").build())
        val logs = ShadowLog.getLogsForTag("VideoDownloader").map { it.msg }
        assertTrue(logs.toString(), "GIDFirebaseMessageService onMessageReceived m1 , {k=v}" in logs)
    }
}
