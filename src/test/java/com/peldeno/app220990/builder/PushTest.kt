/*
 * Launches to home, then feeds one RemoteMessage straight into a newly created
 * CustomFirebaseService. It reads back what the notification manager's shadow recorded. Exactly
 * one notification must be posted, carrying the message's title and body in the android.title and
 * android.text extras, on the my_channel_01 channel.
 */
package com.peldeno.app220990.builder

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.peldeno.app220990.services.CustomFirebaseService
import com.peldeno.app220990.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** A push message delivered to the running app is shown as a notification. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PushTest {
    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    @Test
    fun aPushMessageIsShownAsANotification() {
        // Home is launched first so the service runs inside an app that has already started.
        val home = app.launchHome()
        // Delivered as the messaging service hands a notification message to the app.
        val message = RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Flash sale")
            putString("gcm.n.body", "Hoodies at half price until midnight")
        })
        // Calling onMessageReceived directly bypasses the messaging library's delivery path.
        Robolectric.buildService(CustomFirebaseService::class.java).create().get().onMessageReceived(message)

        val manager = home.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails if no notification or more than one was posted.
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("Flash sale", shown.extras.getCharSequence("android.title").toString())
        assertEquals("Hoodies at half price until midnight", shown.extras.getCharSequence("android.text").toString())
        assertEquals("my_channel_01", shown.channelId)
    }
}
