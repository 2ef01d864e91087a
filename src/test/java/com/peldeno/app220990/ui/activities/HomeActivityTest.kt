/*
 * Seeds PreferenceCache with default data and a one-section dashboard, starts HomeActivity under
 * Robolectric, and checks that the section heading and product name appear in its view tree. It
 * then taps the first product card and expects the tap to push exactly one fragment back stack
 * entry.
 */
package com.peldeno.app220990.ui.activities

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.network.api.PreferenceCache
import com.google.gson.Gson
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.DashboardData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    /**
     * Walks the tree depth first and gathers each TextView's text in child order; views that are
     * neither a TextView nor a ViewGroup add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun homeShowsTheCachedDashboardAndATapOpensAScreen() {
        val context = RuntimeEnvironment.getApplication()
        // Saved the way the splash saves them; no network is needed with a cached dashboard.
        PreferenceCache.saveDefaultData(context, """{"api_version_info":{"api_ams_wc_get_product_details":{"v1_route":"products/details"}},"theme":{"base_style":{"header_app_name":"Test shop"},
            "dashboard_screen":{"is_enable_header":1},"app_settings":{"product_settings":{"enable_cart_badge":1},
            "general_settings":{"disable_login_signup_module":0}}}}""")
        PreferenceCache.saveDashboardData(context, Gson().fromJson("""[
            {"id":2,"enable":1,"position":1,"label":"New arrivals","style":{"view_type":"prod_1_2",
             "section_heading_color":"#000000","section_button_text_color":"#000000"},
             "value":[{"id":7,"name":"Blue hoodie","price":"30","images":[]}]}]""", DashboardData::class.java))

        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Runs the tasks posted to the main looper during setup, so the views are read only after
        // they have been bound.
        ShadowLooper.idleMainLooper()

        val shown = texts(activity.mBinding.root)
        // The whole list is the failure message, so a miss shows what the screen did show.
        assertTrue(shown.toString(), "New arrivals" in shown)
        assertTrue(shown.toString(), "Blue hoodie" in shown)

        activity.findViewById<View>(R.id.rl_first_product)!!.performClick()
        // A fragment commit() posts its transaction to the main looper, so without idling here the
        // back stack count may still read zero.
        ShadowLooper.idleMainLooper()
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
    }
}
