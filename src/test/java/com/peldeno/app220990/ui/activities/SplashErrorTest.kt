package com.peldeno.app220990.ui.activities

import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import com.peldeno.app220990.R
import com.peldeno.app220990.testing.serverAnswering
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket
import java.time.Duration

/** The splash's error paths: default data that can't be had or can't be used stops the start with the error. */
@RunWith(RobolectricTestRunner::class)
class SplashErrorTest {
    private val launch = Intent(Intent.ACTION_MAIN)
        .putExtra("AmsClientID", "local-client")
        .putExtra("AmsClientSecret", "local-secret")
        .putExtra("AMSEnvironment", "local")

    /** Runs the main looper until [done] holds (at most about 20 s). */
    private fun runUntil(done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** Default data fails on both API versions: an alert says so and OK closes the app. */
    @Test
    fun failingDefaultDataShowsTheErrorAndOkFinishes() {
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("shop.server.url", "http://127.0.0.1:$closedPort")
        val main = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()

        runUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()!!
        assertEquals(main.getString(R.string.some_error_occured), shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.isFinishing)
    }

    /** Offline on a first start nothing is saved to fall back on: the error shows and the start goes no further. */
    @Test
    fun offlineWithNothingSavedShowsTheError() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val main = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()

        runUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(main.getString(R.string.some_error_occured), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    /** Default data of service 5 without the API's addresses (no api_version_info): the error shows instead of a crash. */
    @Test
    fun defaultDataWithoutVersionInfoShowsTheError() {
        val server = serverAnswering("""{"init_updated_at": "1", "service": 5, "api_v2_status": 1}""")
        try {
            System.setProperty("shop.server.url", "http://127.0.0.1:${server.address.port}")
            val main = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()

            runUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals(main.getString(R.string.some_error_occured), ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(main).nextStartedActivity)
        } finally {
            server.stop(0)
        }
    }
}
