/*
 * Starts the app by picking the backend environment, configuring Sentry for it, installing the
 * splash screen and showing SplashFragment. The environment comes from the launch extras when
 * AmsClientID is present, and from the stored k2_2.t otherwise. The companion's setEnvironment
 * then writes the matching base URLs into u2_2 and k2_2, and the realtime key into k2_2.w, which
 * LoginService reads later. onResume lays the content out behind the system bars and hands window
 * insets for clParent to a TabConfigurator.
 */
package com.peldeno.app220990.ui.activities

import android.graphics.Color
import android.graphics.Rect
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.compose.ui.platform.u2_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.base.BaseActivity

import app.sentry.curve.RefreshListener
import app.sentry.curve.TabConfigurator

import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import app.ui.SplashFragment

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat

import io.sentry.Sentry
import io.sentry.android.core.AndroidLogger
import io.sentry.android.core.SentryAndroid

import monitoring.ScopeSetup

import kotlin.jvm.internal.Ref

import app.utils.PriceFormatter

class MainActivity : BaseActivity() {
    lateinit var imagesGroup: Group
    lateinit var clParent: ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //get env if available
        try {
            // Any exception in this block, such as the !! on a missing AMSEnvironment extra, is
            // caught and ignored, and the environment fields keep their earlier values.
            if (intent != null) {
                if (intent.extras != null) {
                    if ((intent.extras as BaseBundle?)!!.containsKey("AmsClientID")) {
                        val clientId = intent.getStringExtra("AmsClientID")
                        val clientSecret = intent.getStringExtra("AmsClientSecret")
                        val env = intent.getStringExtra("AMSEnvironment")!!
                        // The credentials, the environment and k2_2.u are stored only when both
                        // the id and the secret are non-empty. Otherwise this branch sets no
                        // environment at all.
                        if (!clientId.isNullOrEmpty() && !clientSecret.isNullOrEmpty()) {
                            PriceFormatter.saveCredentials(this, clientId, clientSecret, "")
                            k2_2.t = env
                            k2_2.u = true

                            setEnvironment(env)
                        }
                    } else {
                        setEnvironment(k2_2.t)
                    }
                } else {
                    setEnvironment(k2_2.t)
                }
            }
        } catch (e: Exception) {
        }

        //Sentry configuration
        val envReplace = Ref.ObjectRef<String>()
        // Only "live" is renamed, to "production". The other listed names map to themselves, and
        // any other value, such as "local", passes through unchanged from k2_2.t.
        envReplace.element = k2_2.t
        when (k2_2.t) {
            "dev" -> {
                envReplace.element = "dev"
            }

            "live" -> {
                envReplace.element = "production"
            }

            "test" -> {
                envReplace.element = "test"
            }

            "stage" -> {
                envReplace.element = "stage"
            }
        }

        // envReplace goes to RefreshListener, which SentryAndroid.init uses as its options
        // callback, so the mapped name has to be settled before this call.
        SentryAndroid.init(
            this,
            AndroidLogger(),
            RefreshListener(15, envReplace)
        )
        // The scope callbacks are applied only after SentryAndroid.init, so they act on the
        // initialised hub.
        val beforeBreadcrumb = ScopeSetup(19)
        Sentry.configureScope(beforeBreadcrumb)


        //Sentry configuration
        Sentry.configureScope(TabConfigurator(20))

        // On API 31 and later the starting theme is set and the splash screen installed before
        // setContentView. Older versions skip both steps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setTheme(com.peldeno.app220990.R.style.Theme_App_Starting)
            installSplashScreen()
        }
        setContentView(com.peldeno.app220990.R.layout.activity_main)

        imagesGroup = findViewById<Group>(com.peldeno.app220990.R.id.images_group)!!
        // clParent is read in onResume, which runs after onCreate, so this lateinit is set by
        // then.
        clParent = findViewById<ConstraintLayout>(com.peldeno.app220990.R.id.cl_parent)!!
        supportFragmentManager.beginTransaction()
            .apply {
                add(com.peldeno.app220990.R.id.container, SplashFragment())
            }
            .commit()

    }

    override fun onResume() {
        super.onResume()
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT

        // With decor fitting turned off, the content draws behind the status and navigation bars.
        // Handling the insets is left to the listener set below.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val r = Rect()
        window.decorView.getWindowVisibleDisplayFrame(r)

        ViewCompat.setOnApplyWindowInsetsListener(
            clParent,
            TabConfigurator(19)
        )
    }

    companion object {
        const val defaultCode = 0

        /**
         * Maps an environment name to its endpoints; null or any name not listed changes nothing.
         * Every branch fills the same fields. u2_2.y, u2_2.u and k2_2.v_3 end with a slash, while
         * u2_2.v, u2_2.w and u2_2.x do not.
         */
        fun setEnvironment(env: String?) {
            when (env) {
                "dev" -> {
                    u2_2.v = "https://dev.wordpress.api.platform.example"
                    u2_2.w = "https://dev.v2.wordpress.api.platform.example"
                    u2_2.x = "https://dev.wordpress.api.platform.example"
                    u2_2.y = "https://dev.v2.wordpress.api.platform.example/"
                    u2_2.u = "https://dev.admin.platform.example/api/"
                    k2_2.v_3 = "https://dev.portal.platform.example/"
                    k2_2.w = "YOUR_PUSHER_APP_KEY"
                }

                "live" -> {
                    u2_2.v = "https://wordpress.api.platform.example"
                    u2_2.w = "https://v2.wordpress.api.platform.example"
                    u2_2.x = "https://wordpress.api.platform.example"
                    u2_2.y = "https://v2.wordpress.api.platform.example/"
                    u2_2.u = "https://admin.platform.example/api/"
                    k2_2.v_3 = "https://portal.platform.example/"
                    k2_2.w = "YOUR_LIVE_PUSHER_APP_KEY"
                }

                "test" -> {
                    u2_2.v = "https://test.wordpress.api.platform.example"
                    u2_2.w = "https://test.v2.wordpress.api.platform.example"
                    u2_2.x = "https://test.wordpress.api.platform.example"
                    u2_2.y = "https://test.v2.wordpress.api.platform.example/"
                    u2_2.u = "https://test.admin.platform.example/api/"
                    k2_2.v_3 = "https://test.portal.platform.example/"
                    k2_2.w = "YOUR_PUSHER_APP_KEY"
                }

                "local" -> {
                    // The replacement server on this machine; the setting names its address.
                    val base = System.getProperty("shop.server.url", "http://127.0.0.1:8080")!!
                    u2_2.v = base
                    u2_2.w = base
                    u2_2.x = base
                    u2_2.y = "$base/"
                    u2_2.u = "$base/admin/api/"
                    k2_2.v_3 = "$base/"
                    // The channel replacement on this machine (stubs/channel/ChannelServer.kt) and its key.
                    k2_2.w = System.getProperty("shop.realtime.key", "local-key")!!
                    // Only this branch sets k2_2.realtimeUrl, and the other branches leave it as
                    // it was. LoginService overrides the Pusher host only when this value is
                    // non-null.
                    k2_2.realtimeUrl = System.getProperty("shop.realtime.url", "ws://127.0.0.1:8081")
                }

                "stage" -> {
                    u2_2.v = "https://stage.wordpress.api.platform.example"
                    u2_2.w = "https://stage.v2.wordpress.api.platform.example"
                    u2_2.x = "https://stage.wordpress.api.platform.example"
                    u2_2.y = "https://stage.v2.wordpress.api.platform.example/"
                    u2_2.u = "https://stage.admin.platform.example/api/"
                    k2_2.v_3 = "https://stage.portal.platform.example/"
                    k2_2.w = "YOUR_PUSHER_APP_KEY"
                }
            }
        }
    }
}
