/*
 * Receives Firebase Cloud Messaging pushes and turns them into local notifications when the user's
 * preference allows. A data payload is copied into a PushDataModel and handed to PushNotification,
 * which downloads the image in the background before posting. A notification payload is posted at
 * once without a picture. One message can carry both, and since both posts use one notification
 * id, whichever lands last replaces the other. New tokens are only logged.
 */
package com.garlevan.imagestovideo.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.garlevan.imagestovideo.prefs.AppPreferences
import com.garlevan.imagestovideo.util.LogDebug

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private val TAG = MyFirebaseMessagingService::class.java.simpleName
    }

    override fun onMessageReceived(remoteMessage:
    RemoteMessage) {
        LogDebug.d("onMessageReceived", "From: " + remoteMessage!!.from)

        // The preference is read on every message, so turning it off drops both payload kinds and
        // only the sender is logged.
        if (AppPreferences.instance().isFcmPushNotification) {

            //For Data Message
            if (remoteMessage.data.isNotEmpty()) {
                // Missing keys come through as null here; PushNotification later turns each null
                // into the text "null".
                val pushDataModel = PushDataModel(
                    remoteMessage.data["title"],
                    remoteMessage.data["body"],
                    remoteMessage.data["imageUrl"],
                    remoteMessage.data["packageName"]
                )

                PushNotification(this).sendNotification(pushDataModel)
                LogDebug.d(TAG, "Message Notification Data: " + remoteMessage.data.isNotEmpty())
            }
            //For Notification Message
            remoteMessage.notification?.let {
                LogDebug.d(TAG, "Message Notification Body: " + it.body)

                // String templates turn a null title or body into the text "null" instead of
                // skipping the notification.
                val title = "${it.title}"
                val message = "${it.body}"
                val pushNotification = PushNotification(this@MyFirebaseMessagingService)
                pushNotification.sendNotification(title, message)
            }

        }
    }

    override fun onNewToken(token: String) {
        LogDebug.d(TAG, "Refreshed token: " + token)
        sendRegistrationToServer(token)
    }

    // Only logs the token
    private fun sendRegistrationToServer(token: String) {
        LogDebug.d(TAG, "FCM_TOKEN: " + token)
    }


}
