/*
 * Builds and posts push notifications in two forms: a plain one whose tap opens MainActivity, and
 * a big-picture one whose tap opens a store page for a package name. The sendNotification
 * overloads store their arguments in mutable fields and then either post at once or start an
 * AsyncTask. That task downloads the image off the main thread and posts in onPostExecute. The
 * fields are read later, so an instance should carry one notification at a time. Every post uses
 * the same id, so each new notification replaces the one before.
 */
package com.garlevan.imagestovideo.fcm

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build

import androidx.core.app.NotificationCompat

import com.garlevan.imagestovideo.R
import com.garlevan.imagestovideo.ui.activity.MainActivity
import com.garlevan.imagestovideo.util.ResourcesCompat
import com.garlevan.imagestovideo.util.Utils

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

class PushNotification(private val context: Context) {

    companion object {
        /**
         * One id shared by both forms, so only the latest push stays visible.
         */
        private const val FCM_NOTIFY_ID = 2548
    }

    /**
     * Set by the sendNotification overloads and read later by the posting methods and the
     * background task.
     */
    private var title: String? = null
    private var body: String? = null
    private var imageUrl: String? = null
    /**
     * Only the four-argument and PushDataModel overloads set this; otherwise the store link
     * carries whatever it last held, null at first.
     */
    private var actionPkgName: String? = null

    /**
     * Posts the big-picture form; bmp is null when the download or decoding failed.
     */
    private fun sendNotificationWithPicture(bmp: Bitmap?) {
        val titleMod = title
        val bodyMod = body
        val channelId = ResourcesCompat.getString(context, R.string.fcm_notification_channel_id )
        val channelName = ResourcesCompat.getString(context, R.string.fcm_notification_channel_name)
        var moreActionIntent = Intent(Intent.ACTION_VIEW)
        // If the vending package is installed, the market scheme link is used. Otherwise the https
        // store link is used. A null package name ends up in the link as "null".
        moreActionIntent.data = Uri.parse(if (!Utils.isPackageInstalled("com.android.vending", context.packageManager))  "https://play.google.com/store/apps/details?id=$actionPkgName" else "market://details?id=$actionPkgName")
        val pendingMoreActionIntent = PendingIntent.getActivity(context, 0, moreActionIntent, flags)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val mBuilder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notify)
            .setContentTitle(titleMod)
            .setContentText(bodyMod)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setLargeIcon(bmp)
            .setWhen(System.currentTimeMillis())
            .setStyle(
                NotificationCompat.BigPictureStyle()
                .bigPicture(bmp))
            .setContentIntent(pendingMoreActionIntent)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O. Recreating an existing channel keeps its user
        // settings, so calling this on every post is fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(channelId, channelName, importance)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        notificationManager.notify(FCM_NOTIFY_ID, mBuilder.build())
    }

    /**
     * Plain form: the image and package fields are ignored, and tapping reopens MainActivity.
     */
    private fun sendNotificationWithoutPicture() {
        val titleMod = title
        val bodyMod = body
        val channelId = ResourcesCompat.getString(context, R.string.fcm_notification_channel_id )
        val channelName = ResourcesCompat.getString(context, R.string.fcm_notification_channel_name)
        var intent = Intent(context, MainActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, flags)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val mBuilder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notify)
            .setContentTitle(titleMod)
            .setContentText(bodyMod)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setWhen(System.currentTimeMillis())
            .setContentIntent(pendingIntent)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(channelId, channelName, importance)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        notificationManager.notify(FCM_NOTIFY_ID, mBuilder.build())
    }

    //Without Image notification
    fun sendNotification(title: String, body: String) {
        this.title = title
        this.body = body
        sendNotificationWithoutPicture()
    }

    //Big Image notification
    fun sendNotification(title: String, body: String, imageUrl: String) {
        this.title = title
        this.body = body
        this.imageUrl = imageUrl
        // A new task is made on each call because an AsyncTask runs only once. execute() passes no
        // params, so the task reads imageUrl from the outer fields instead.
        GeneratePictureStyleNotification().execute()
    }

    //Opens play store as per package name
    fun sendNotification(title: String, body: String, imageUrl: String, actionPkgName: String?) {
        this.title = title
        this.body = body
        this.imageUrl = imageUrl
        this.actionPkgName = actionPkgName
        GeneratePictureStyleNotification().execute()
    }

    //Opens play store as per package name
    fun sendNotification(pushDataModel: PushDataModel) {
        // Templates turn null fields into the string "null". For example, a null url becomes
        // "null", which makes the URL throw MalformedURLException, and then no picture is shown.
        this.title = "${pushDataModel.title}"
        this.body = "${pushDataModel.body}"
        this.imageUrl = "${pushDataModel.url}"
        this.actionPkgName = "${pushDataModel.pkg}"
        GeneratePictureStyleNotification().execute()
    }

    /**
     * Recomputed on each read. From API 23 FLAG_IMMUTABLE is added, which newer Android versions
     * require when creating a PendingIntent.
     */
    private val flags: Int
        get() = if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        else PendingIntent.FLAG_UPDATE_CURRENT

    /**
     * Inner class so it can read the outer fields; it holds the outer instance and its context,
     * which the lint suppression covers.
     */
    @SuppressLint("StaticFieldLeak")
    inner class GeneratePictureStyleNotification : AsyncTask<String, Void, Bitmap>() {

        /**
         * Runs off the main thread. It returns null on a malformed URL, on a network error, or
         * when BitmapFactory cannot decode the data.
         */
        override fun doInBackground(vararg params: String): Bitmap? {
            try {
                // The field is read when the task runs, not when it was started, so a second
                // sendNotification on this instance first would swap the URL.
                val url = URL(this@PushNotification.imageUrl)
                val connection = url.openConnection() as HttpURLConnection
                connection.doInput = true
                connection.connect()
                val inputStream: InputStream = connection.inputStream
                return BitmapFactory.decodeStream(inputStream)

            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Runs on the main thread after doInBackground, with null for any failure.
         */
        override fun onPostExecute(result: Bitmap?) {
            super.onPostExecute(result)
            // Without a loaded image the notification is posted without its picture
            sendNotificationWithPicture(result)
        }

    }

}
