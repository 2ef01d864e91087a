/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. onMessageReceived
 * logs the message and hands it to showNotification, which builds a notification from the
 * message's notification title and body, plays the default notification sound, makes sure the
 * channel exists and then posts it. onNewToken only logs that a token arrived. Errors at each step
 * are caught so they do not propagate back to the messaging service.
 */
package com.peldeno.app220990.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.BitmapFactory
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri

import com.google.firebase.messaging.FirebaseMessagingService

import androidx.core.app.NotificationCompat

import app.utils.DebugLog

import com.google.firebase.messaging.RemoteMessage

class CustomFirebaseService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        DebugLog.log("MessageNotification", remoteMessage.toString())
        DebugLog.log("MessageNotification", remoteMessage.notification?.body.toString())
        try {
            showNotification(remoteMessage)

        } catch (e: Exception) {
            DebugLog.log("Error", e.message.toString())
        }
    }

    override fun onNewToken(token: String) {
        try {
            // the token itself is not written to the log
            DebugLog.log("Token", "New token received")

        } catch (e: Exception) {
            DebugLog.log("Error", e.message.toString())
        }
    }

    fun showNotification(remoteMessage: RemoteMessage) {
        try {

            // If notification is null, !! throws here and the catch below logs it, so nothing is
            // posted.
            val title = remoteMessage.notification!!.title
            val message = remoteMessage.notification!!.body

            // This channel id must match the one set with setChannelId and the channel created before
            // notify.
            val mBuilder = NotificationCompat.Builder(applicationContext, "my_channel_01")
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.resources, com.peldeno.app220990.R.mipmap.ic_launcher_main))
            mBuilder.setSmallIcon(com.peldeno.app220990.R.drawable.ic_bell)
            mBuilder.setContentTitle(title)
            mBuilder.setContentText(message)
            mBuilder.setSubText("")
            mBuilder.setAutoCancel(true)
            mBuilder.setChannelId("my_channel_01")

            // The sound is played here through the default notification ringtone. A failure at
            // this point only prints a stack trace, and the notification is still posted below.
            try {
                val notification: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val r: Ringtone = RingtoneManager.getRingtone(applicationContext, notification)
                r.play()

            } catch (e: Exception) {
                e.printStackTrace()
            }
            val mNotifyMgr: NotificationManager = this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // Creating a channel whose id already exists leaves the existing channel in place, so
            // this can run on every message without piling up channels.
            val notificationChannel = NotificationChannel("my_channel_01", "title", importance)
            mNotifyMgr.createNotificationChannel(notificationChannel)
            // The id is the current time in milliseconds cut down to an Int, so each message gets
            // its own entry instead of replacing the last one, unless two messages arrive in the
            // same millisecond.
            mNotifyMgr.notify(System.currentTimeMillis().toInt(), mBuilder.build())
        } catch (e: Exception) {
            DebugLog.log("Error", e.message.toString())
        }
    }
}
