package com.peldeno.app220990

import android.view.ContextThemeWrapper
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The build links the app's and the libraries' resources with aapt, and Robolectric reads them. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    @Test
    fun appThemeInflatesMaterialWidgets() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_App)
        assertEquals("Shop", context.getString(R.string.app_name))
        // a material button reads colour state lists whose styleable had android:lStar put back by the build
        assertNotNull(MaterialButton(context).backgroundTintList)
    }
}
