/*
 * Chooses the first screen from the stored admin token and stops LoginService when this activity
 * is destroyed. onCreate copies the token from CMS_SHARED_PREFERENCES into k2_2.x. It shows
 * GettingStartedFragment when the token is empty and MyAppsFragment otherwise. onDestroy looks for
 * a running LoginService by class name and stops it if it finds one.
 */
package com.peldeno.app220990.ui.activities

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.internal.measurement.k2_2
import com.peldeno.app220990.services.LoginService

import com.peldeno.app220990.databinding.ActivityAuthBinding

import app.ui.GettingStartedFragment
import app.ui.MyAppsFragment

class AuthActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityAuthBinding = ActivityAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val sharedPreferences = getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE)
        // A missing token reads as the empty string, which selects the getting-started screen
        // below.
        k2_2.x = sharedPreferences.getString("admin_token", "").toString()

        supportFragmentManager.beginTransaction()
                .apply {
                    if (k2_2.x.isEmpty()) {
                        add(com.peldeno.app220990.R.id.container, GettingStartedFragment())
                    } else {
                        replace(com.peldeno.app220990.R.id.container, MyAppsFragment())
                    }
                }
                .commit()
    }

    override fun onDestroy() {
        var serviceRunning = false
        val service: Intent? = Intent(this, LoginService::class.java)
        val manager: ActivityManager =
                getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Since API 26 getRunningServices reports only this app's own services, which is enough to
        // find LoginService by its class name.
        for (runningService in manager.getRunningServices(Int.MAX_VALUE)) {
            if (LoginService::class.java.name == runningService.service.className) {
                serviceRunning = true
            }
        }
        if (serviceRunning) {
            stopService(service)
        }
        super.onDestroy()
    }
}
