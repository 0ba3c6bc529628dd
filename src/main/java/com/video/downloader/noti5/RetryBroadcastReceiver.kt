/*
 * Handles a broadcast that carries a notification tag and id. It cancels that notification and
 * then, using the tag as the media id, registers a retry callback to run when the download
 * controller's ready task completes. Any throwable inside the try block is swallowed, so a failure
 * there leaves no trace beyond the opening log line.
 */
package com.video.downloader.noti5

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import util.AppUtils
import download.RetryCallback
import source.CompleteListenerAdapter

class RetryBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        AppUtils.log("RetryBroadcastReceiver onReceive ${intent?.getStringExtra("android.intent.extra.NOTIFICATION_TAG")} , ${intent?.getIntExtra("android.intent.extra.NOTIFICATION_ID", -1).toString()}");

        if ((null == context) || (null == intent)) {
            return;
        }

        try
        {
            val notifyTag = intent.getStringExtra("android.intent.extra.NOTIFICATION_TAG");
            val notifyId = intent.getIntExtra("android.intent.extra.NOTIFICATION_ID", -1);
            // A null or empty tag, or a non-positive id (including the -1 default when the extra
            // is absent), ends handling with nothing cancelled.
            if (null == notifyTag || notifyTag.isEmpty() || notifyId <= 0) {
                return;
            }

            NotificationManagerCompat.from(context).cancel(notifyTag, notifyId);

            val mediaId = notifyTag;

            // Retry once the download controller's task completes
            val controller = AppUtils.getApplication().downloadController();
            val callback = RetryCallback(4, controller, mediaId);
            controller.readyTask.task.addOnCompleteListener(CompleteListenerAdapter(callback, 3));
        }
        catch (t: Throwable) {
        }
    }
}
