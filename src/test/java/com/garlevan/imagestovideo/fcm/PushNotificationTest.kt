/*
 * Feeds RemoteMessages straight into MyFirebaseMessagingService and inspects what the shadow
 * NotificationManager posts. A data message with a packageName leads to a store page: the market
 * scheme once the store app is installed, the web address otherwise. A notification message built
 * from gcm.n keys leads to MainActivity. With the push preference off nothing is posted. receive
 * sets the preference, delivers the message and idles the main looper, and postedIntent reads the
 * content intent of the notification with id 2548.
 */
package com.garlevan.imagestovideo.fcm

import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import com.garlevan.imagestovideo.prefs.AppPreferences
import com.garlevan.imagestovideo.ui.activity.MainActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PushNotificationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(NotificationManager::class.java)
    /**
     * The shadow manager records what the service posts, so tests read it back here instead of
     * from the system.
     */
    private val notifications = shadowOf(manager)

    /** Hands the service a message as the messaging server's delivery would, then lets it post. */
    private fun receive(push: Boolean, vararg values: Pair<String, String>) {
        AppPreferences.instance().isFcmPushNotification = push
        val bundle = Bundle().apply { values.forEach { putString(it.first, it.second) } }
        // The service is built through Robolectric so it has a context, then given the bundle
        // wrapped as a RemoteMessage.
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage(bundle))
        val deadline = System.currentTimeMillis() + 5000
        // Idles the main looper at least once. While push is on and nothing is posted yet, it
        // keeps idling for up to five seconds, since posting may finish after onMessageReceived
        // returns. With push off a single pass is enough because nothing is expected.
        do shadowOf(Looper.getMainLooper()).idle() while (notifications.size() == 0 && push && System.currentTimeMillis() < deadline)
    }

    /**
     * Reads the saved intent of the PendingIntent attached to the notification posted with id
     * 2548.
     */
    private fun postedIntent(): Intent = shadowOf(notifications.getNotification(2548).contentIntent).savedIntent

    @Test
    fun dataMessageWithoutImageOpensTheStorePage() {
        receive(true, "title" to "New app", "body" to "Try it", "packageName" to "com.example.app")
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", postedIntent().dataString)

        // Installing the store package switches the link from the web address to the market
        // scheme. cancelAll removes the earlier notification, so the wait in receive holds until
        // the new one is posted.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
        manager.cancelAll()
        // This message has no body and must still be posted.
        receive(true, "title" to "New app", "packageName" to "com.example.app")
        assertEquals("market://details?id=com.example.app", postedIntent().dataString)
    }

    @Test
    fun notificationMessageOpensHome() {
        // The gcm.n keys give the RemoteMessage a notification payload, which the service sends to
        // MainActivity.
        receive(true, "gcm.n.e" to "1", "gcm.n.title" to "Hello", "gcm.n.body" to "News")
        assertEquals(MainActivity::class.java.name, postedIntent().component?.className)
    }

    @Test
    fun pushOffPostsNothing() {
        // Both a data payload and a notification payload are sent, so neither path may post while
        // the preference is off.
        receive(false, "title" to "New app", "packageName" to "com.example.app", "gcm.n.e" to "1", "gcm.n.title" to "Hello")
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
