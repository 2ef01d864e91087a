package com.peldeno.app220990.builder

import android.content.Intent
import android.content.SharedPreferences
import android.provider.Settings
import android.widget.TextView
import channel.ChannelServer
import com.google.gson.JsonObject
import com.peldeno.app220990.services.LoginService
import com.peldeno.app220990.testing.AppDriver
import com.peldeno.app220990.ui.activities.AnimationActivity
import com.peldeno.app220990.ui.activities.AuthActivity
import com.peldeno.app220990.ui.activities.HomeActivity
import com.peldeno.app220990.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.obj

/** The app's preferences file. */
fun prefs(): SharedPreferences = RuntimeEnvironment.getApplication().getSharedPreferences("CMS_SHARED_PREFERENCES", 0)

/** The seed with the old-style side menu (no primary_menu_status), which has the "Login" row. */
fun JsonObject.oldStyleMenu() {
    obj("theme").obj("app_settings").obj("menu").remove("primary_menu_status")
}

/** Opens AuthActivity as a user does from the home window: the title bar's menu button, then the side menu's "Login" row. */
fun AppDriver.openAuth(home: HomeActivity): AuthActivity {
    tap(home, "\u2630")
    // The drawer slides open as the window is drawn.
    runUntil { idle(home); find(home.window.decorView) { it is TextView && it.text.toString() == "Login" } != null }
    tap(home, "Login")
    return Robolectric.buildActivity(AuthActivity::class.java, waitForStart(home)).setup().visible().get()
}

/** From MainActivity started with [intent] (as the app restarts itself) through the splash and the intro to the home window. */
fun AppDriver.homeFrom(intent: Intent): HomeActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    return openHome(waitForStart(Robolectric.buildActivity(AnimationActivity::class.java, waitForStart(main)).setup().get()))
}

/**
 * The builder logs in on the web: the system runs the LoginService that the getting-started screen
 * of [auth] started, on a device whose ANDROID_ID is [deviceId]; once it has subscribed to the
 * device's channel, [channels] pushes [token] there. Returns AuthActivity as it opens again.
 */
fun AppDriver.loginFromBuilder(channels: ChannelServer, auth: AuthActivity, deviceId: String, token: String): AuthActivity {
    Settings.Secure.putString(auth.contentResolver, Settings.Secure.ANDROID_ID, deviceId)
    val started = shadowOf(auth.application).nextStartedService
    assertEquals(LoginService::class.java.name, started.component!!.className)
    Robolectric.buildService(LoginService::class.java, started).create().startCommand(0, 1)
    assertTrue("no subscription", runUntil { channels.channels().isNotEmpty() })
    val channel = channels.channels().single()
    assertTrue(channel, channel.endsWith(deviceId))
    assertEquals(1, channels.push(channel, "login", """{"token":"$token"}"""))
    return Robolectric.buildActivity(AuthActivity::class.java, waitForStart(auth)).setup().visible().get()
}
