package com.peldeno.app220990.ui.activities

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.net.ServerSocket
import java.time.Duration

/** The splash's error path: default data fails on both API versions, an alert says so and OK closes the app. */
@RunWith(RobolectricTestRunner::class)
class SplashErrorTest {
    @Test
    fun failingDefaultDataShowsTheErrorAndOkFinishes() {
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("shop.server.url", "http://127.0.0.1:$closedPort")
        val launch = Intent(Intent.ACTION_MAIN)
            .putExtra("AmsClientID", "local-client")
            .putExtra("AmsClientSecret", "local-secret")
            .putExtra("AMSEnvironment", "local")
        val main = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()

        repeat(200) {
            if (ShadowAlertDialog.getLatestAlertDialog() != null) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()!!
        assertEquals(main.getString(com.peldeno.app220990.R.string.some_error_occured), shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.isFinishing)
    }
}
