package com.peldeno.app220990.account

import app.network.api.PreferenceCache
import com.peldeno.app220990.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Registering a new email from the login screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RegisterTest {
    private val app = AppDriver {
        // Registration is offered while a social sign-in is on.
        getAsJsonObject("theme").getAsJsonObject("app_settings").getAsJsonObject("general_settings")
            .addProperty("social_login_google_allowed_bool", 1)
    }

    @After
    fun stop() = app.stop()

    /** A new password is asked for, and the new account is signed in. */
    @Test
    fun registersANewEmailAndSignsIn() {
        var home = app.launchHome()
        app.openAccount(home)
        app.tapOnTop(home, "Login")
        app.typeOnTop(home, "Email", "noa@test.example")
        app.tapOnTop(home, "Continue")
        app.typeOnTop(home, "New password", "noa-pass-1")
        app.tapOnTop(home, "Continue")

        home = app.openHome(app.waitForStart(home))
        app.openAccount(home)
        app.onTop(home, "Hi noa!")
        app.onTop(home, "noa@test.example")
        assertEquals("noa@test.example", PreferenceCache.getLoginData(home)!!.email)

    }
}
