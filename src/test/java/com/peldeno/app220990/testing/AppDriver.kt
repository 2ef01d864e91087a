package com.peldeno.app220990.testing

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.compose.ui.platform.u2_2
import app.network.api.PreferenceCache
import app.utils.PriceFormatter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.peldeno.app220990.R
import com.peldeno.app220990.ui.activities.AnimationActivity
import com.peldeno.app220990.ui.activities.HomeActivity
import com.peldeno.app220990.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.Store
import server.StoreServer
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration

/**
 * Drives the app as a user does, against the replacement server started here on a free port:
 * MainActivity with the local environment, the splash chain and the intro, then HomeActivity.
 * [editSeed] changes the store the server starts with (store.json as read), so a test makes its own content.
 */
class AppDriver(editSeed: JsonObject.() -> Unit = {}) {

    val server: StoreServer = StoreServer.start(0, Store(
        JsonParser.parseString(StoreServer.defaultDataFile().readText()).asJsonObject.apply(editSeed)))

    init {
        System.setProperty("shop.server.url", server.baseUrl)
        // A new process: the app's singletons start as its classes leave them (tests share one class loader).
        PreferenceCache.instance = null
        PriceFormatter.skipShipping = false
        u2_2.E = null
    }

    fun stop() = server.stop()

    /** The intent the launcher sends: the client's credentials and the local environment. */
    fun launchIntent(): Intent = Intent(Intent.ACTION_MAIN)
        .putExtra("AmsClientID", "local-client")
        .putExtra("AmsClientSecret", "local-secret")
        .putExtra("AMSEnvironment", "local")

    /** From MainActivity through the splash and the intro to the home window, shown with the server's home sections. */
    fun launchHome(): HomeActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, launchIntent()).setup().get()
        val intro = waitForStart(main)
        assertEquals(AnimationActivity::class.java.name, intro.component!!.className)
        return openHome(waitForStart(Robolectric.buildActivity(AnimationActivity::class.java, intro).setup().get()))
    }

    /** Opens the home window that [intent] starts, and waits for its sections. */
    fun openHome(intent: Intent): HomeActivity {
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().visible().get()
        runUntil { texts(home).size > 3 }
        return home
    }

    /** The next activity [from] started, once it has started one. */
    fun waitForStart(from: Activity): Intent {
        var started: Intent? = null
        runUntil { shadowOf(from).nextStartedActivity?.also { started = it } != null }
        return started ?: throw AssertionError("no activity started from ${from.javaClass.simpleName}")
    }

    /** Runs the main looper, giving the network threads time, until [done] holds (at most about 30 s). */
    fun runUntil(done: () -> Boolean): Boolean {
        repeat(300) {
            if (done()) return true
            idle()
            Thread.sleep(20)
        }
        return done()
    }

    /** Lays the window out and draws it (what a screen does by itself), then runs what is due on the main looper. */
    fun idle(activity: Activity? = null) {
        activity?.let { draw(it) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** The texts the window shows, depth first. */
    fun texts(activity: Activity): List<String> = mutableListOf<String>().also { collect(activity.window.decorView, it) }

    private fun collect(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    /** The shown view whose text is [text], once it shows. */
    fun viewWithText(activity: Activity, text: String): TextView {
        var found: TextView? = null
        runUntil { find(activity.window.decorView) { it is TextView && it.text.toString() == text }?.also { found = it as TextView } != null }
        return found ?: throw AssertionError("\"$text\" not shown; shown: ${texts(activity)}")
    }

    /** Taps the view that shows [text] (or its nearest clickable parent), then lets the app answer. */
    fun tap(activity: Activity, text: String) {
        var view: View = viewWithText(activity, text)
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        idle(activity)
    }

    /** The first shown view under [root] that [match] accepts. */
    fun find(root: View, match: (View) -> Boolean): View? {
        if (root.visibility != View.VISIBLE) return null
        if (match(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), match)?.let { return it }
        return null
    }

    /** Draws the window into a bitmap, as the screen would. */
    fun draw(activity: Activity): Bitmap {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        return bitmap
    }

    /** Writes what the window shows to target/screens/[name].png and [name].txt. */
    fun screenshot(activity: Activity, name: String) {
        val dir = File("target/screens").apply { mkdirs() }
        File(dir, "$name.png").outputStream().use { draw(activity).compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(dir, "$name.txt").writeText(texts(activity).joinToString("\n"))
    }

    /** The texts [view] shows, depth first. */
    fun texts(view: View): List<String> = mutableListOf<String>().also { collect(view, it) }

    /** Taps the title bar's menu button and waits until the side menu has slid open. */
    fun openSideMenu(home: HomeActivity) {
        tap(home, "\u2630")
        runUntil { draw(home); home.mBinding.drawerLayout.isDrawerOpen(GravityCompat.START) }
    }

    /** The screen on top of the home window's stack, once it is a [T] showing [text] (at most about 30 s). */
    inline fun <reified T : Fragment> topScreen(home: HomeActivity, text: String? = null): T {
        var top: Fragment? = null
        runUntil {
            idle(home)
            top = home.supportFragmentManager.findFragmentById(R.id.home_container)
            top is T && (text == null || top?.view?.let { v -> texts(v).any { it.contains(text) } } == true)
        }
        return top as? T ?: throw AssertionError("expected ${T::class.java.simpleName} showing \"$text\", top is $top: ${top?.view?.let { texts(it) }}")
    }

    /** Taps the view under [root] that shows [text] (or its nearest clickable parent), then lets [activity] answer. */
    fun tap(activity: Activity, root: View, text: String) {
        var view: View = find(root) { it is TextView && it.text.toString() == text }
            ?: throw AssertionError("\"$text\" not shown; shown: ${texts(root)}")
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        idle(activity)
    }

    /** Presses back as the system does, then lets the app answer. */
    fun back(activity: ComponentActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
        idle(activity)
    }

    /** The screen on top of the home window: the last one put in its container. */
    fun top(activity: Activity): View =
        activity.findViewById<ViewGroup>(R.id.home_container)!!.let { it.getChildAt(it.childCount - 1) }

    /** The texts the top screen shows, depth first. */
    fun topTexts(activity: Activity): List<String> = mutableListOf<String>().also { collect(top(activity), it) }

    /** Taps [text] on the top screen (or its nearest clickable parent), once it shows there. */
    fun tapOnTop(activity: Activity, text: String) {
        var view: View? = null
        runUntil { find(top(activity)) { it is TextView && it.text.toString() == text }?.also { view = it } != null }
        var target = view ?: throw AssertionError("\"$text\" not shown on top; shown: ${topTexts(activity)}")
        while (!target.isClickable && target.parent is View) target = target.parent as View
        target.performClick()
        idle(activity)
    }

    /** Types [text] into the top screen's field whose hint is [hint], as the keyboard would. */
    fun typeOnTop(activity: Activity, hint: String, text: String) {
        var field: android.widget.EditText? = null
        runUntil { find(top(activity)) { it is android.widget.EditText && it.hint?.toString() == hint }?.also { field = it as android.widget.EditText } != null }
        (field ?: throw AssertionError("no field \"$hint\" on top; shown: ${topTexts(activity)}")).setText(text)
    }

    /** Taps the view with [id] in the section that shows [text] (a section's icon button, such as its "more"). */
    fun tapNear(activity: Activity, text: String, id: Int) {
        var section: View = viewWithText(activity, text)
        while (section.findViewById<View>(id) == null) section = section.parent as? View ?: throw AssertionError("no view $id near \"$text\"")
        section.findViewById<View>(id)!!.performClick()
        idle(activity)
    }

    /** Types [query] into the top screen's search field and submits it, as the keyboard's search key does. */
    fun submitSearch(activity: Activity, query: String) {
        var field: android.widget.EditText? = null
        runUntil { find(top(activity)) { it is android.widget.EditText }?.also { field = it as android.widget.EditText } != null }
        (field ?: throw AssertionError("no search field on top; shown: ${topTexts(activity)}")).setText(query)
        field!!.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        idle(activity)
    }
}

/** A server on this machine, started, that answers every request with [json] (a store whose answers the replacement server can't give). */
fun serverAnswering(json: String): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    createContext("/") { exchange ->
        val body = json.toByteArray()
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
    start()
}
