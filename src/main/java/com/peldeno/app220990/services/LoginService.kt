/*
 * Keeps a Pusher realtime connection open for this device while it runs as a foreground service.
 * Each onStartCommand builds the options and lets k2_2.realtimeUrl override the host when set. It
 * then disconnects any earlier client, connects a new one with the key from k2_2.w and subscribes
 * to a channel named after the device, with LoginEventListener bound to it. Finally it posts an
 * ongoing notification and enters the foreground. client holds the live connection so that a later
 * start or onDestroy can close it.
 */
package com.peldeno.app220990.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import java.net.URI

import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.R

import realtime.ConnectionStateListener
import realtime.LoginChannelListener
import realtime.LoginEventListener

import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.Channel
import com.pusher.client.connection.ConnectionState

import app.utils.DebugLog

class LoginService : Service() {
    /**
     * Returned by onBind. LoginBinder adds nothing to Binder, so clients get a handle but no
     * methods.
     */
    val binder = LoginBinder()

    private var client: Pusher? = null

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    inner class LoginBinder : Binder()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        DebugLog.log(LoginService::class.java.name, "Inside the Login Service----------")

        val options = PusherOptions()
        options.setWssPort(443)
        options.setWsPort(80)
        options.setUseTLS(true)
        options.setHost("ws-mt1.pusher.com")
        // An environment with a channel server of its own (the local one) names it instead.
        k2_2.realtimeUrl?.let { URI(it) }?.let { options.setHost(it.host).setWsPort(it.port).setUseTLS(false) }
        val key = k2_2.w
        /**
         * Disconnecting the previous client first stops a repeated start from leaving an older
         * connection open next to the new one.
         */
        client?.disconnect()
        val pusher = Pusher(key, options)
        client = pusher
        pusher.connect(ConnectionStateListener(pusher), ConnectionState.ALL)

        /**
         * A fixed prefix followed by the device's ANDROID_ID, so each device listens on a channel
         * of its own.
         */
        val channelNameSubstring: String = "AppMySite" + Settings.Secure.getString(
                applicationContext.contentResolver,
                Settings.Secure.ANDROID_ID
        )

        // subscribe to this device's channel and listen for its events
        val loginHandler = LoginChannelListener()
        val privateChannel: Channel = pusher.subscribe(channelNameSubstring, loginHandler)
        val eventHandler = LoginEventListener(pusher, this)
        val event = ""
        privateChannel.bind(event, eventHandler)
        /**
         * The handler also receives every other event on the channel.
         */
        privateChannel.bindGlobal(eventHandler)

        val CHANNEL_ID = "Foreground Service ID"
        val channel = NotificationChannel(CHANNEL_ID,
                CHANNEL_ID,
                NotificationManager.IMPORTANCE_LOW
        )
        getSystemService(NotificationManager::class.java)!!.createNotificationChannel(channel)
        val notificationBuilder = Notification.Builder(applicationContext, CHANNEL_ID)
        val notification: Notification =
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this@LoginService.getResources(), R.mipmap.ic_launcher_main))
                        .setSmallIcon(R.drawable.ic_bell)
                        .setContentTitle(this@LoginService.getResources().getString(R.string.app_name))
                        .setContentText("Running...")
                        .setSubText("")
                        .setAutoCancel(true)
                        .setChannelId(CHANNEL_ID)
                        .build()
        /**
         * From API 34 a foreground service must state its type, here data sync. The two older
         * branches make the same two-argument call.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (Build.VERSION.SDK_INT >= 34) {
                this.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                this.startForeground(1, notification)
            }
        } else {
            this.startForeground(1, notification)
        }


        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        // Closes the connection opened in onStartCommand, so a later start begins with no client.
        client?.disconnect()
        client = null
        super.onDestroy()
    }



    companion object {
        const val defaultCode = 0
    }
}
