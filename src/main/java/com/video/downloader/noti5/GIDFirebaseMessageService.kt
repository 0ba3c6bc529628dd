/*
 * Receives Firebase Cloud Messaging pushes and only logs each message's id and data payload;
 * nothing else is done with them.
 */
package com.video.downloader.noti5

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import util.AppUtils

class GIDFirebaseMessageService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        AppUtils.log("GIDFirebaseMessageService onMessageReceived ${message.getMessageId()} , ${message.data.toString()}");
    }
}
