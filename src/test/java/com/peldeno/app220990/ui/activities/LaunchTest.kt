package com.peldeno.app220990.ui.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.StoreServer
import java.io.File
import java.time.Duration

/**
 * Launches the app as a phone would, against the replacement server on this machine: MainActivity
 * with the local environment, the splash chain, the intro, and the home screen with the server's
 * sections. Writes what the home screen shows to target/launch/ (home.png, home.txt).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchTest {
    private val server = StoreServer.start(0)

    @After
    fun stop() = server.stop()

    /** Runs the main looper until [done] holds, giving the network threads time. */
    private fun runUntil(done: () -> Boolean) {
        repeat(300) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun nextStarted(from: Activity): Intent? = shadowOf(from).nextStartedActivity

    @Test
    fun launchReachesHomeWithServerSections() {
        System.setProperty("shop.server.url", server.baseUrl)
        val launch = Intent(Intent.ACTION_MAIN)
            .putExtra("AmsClientID", "local-client")
            .putExtra("AmsClientSecret", "local-secret")
            .putExtra("AMSEnvironment", "local")
        val main = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()

        var intro: Intent? = null
        runUntil { nextStarted(main)?.also { intro = it } != null }
        assertEquals(AnimationActivity::class.java.name, intro!!.component!!.className)

        val animation = Robolectric.buildActivity(AnimationActivity::class.java, intro).setup().get()
        var home: Intent? = null
        runUntil { nextStarted(animation)?.also { home = it } != null }
        assertEquals(HomeActivity::class.java.name, home!!.component!!.className)

        val homeActivity = Robolectric.buildActivity(HomeActivity::class.java, home).setup().visible().get()
        val texts = mutableListOf<String>()
        runUntil {
            texts.clear()
            collectTexts(homeActivity.window.decorView, texts)
            texts.any { it.contains("Zip Hoodie") }
        }
        writeScreen(homeActivity, texts)
        assertTrue(texts.toString(), texts.any { it.contains("Zip Hoodie") })
    }

    private fun collectTexts(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }

    private fun writeScreen(activity: Activity, texts: List<String>) {
        val dir = File("target/launch").apply { mkdirs() }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(dir, "home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(dir, "home.txt").writeText(texts.joinToString("\n"))
    }
}
