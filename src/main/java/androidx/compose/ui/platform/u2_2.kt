package androidx.compose.ui.platform

import android.view.View
import androidx.viewbinding.ViewBindings
import com.appmysite.baselibrary.gradient.ColorSpec
import com.appmysite.baselibrary.gradient.StatusBadge
import com.peldeno.app220990.network.models.defaultData.App_data
import com.peldeno.app220990.network.models.defaultData.DefaultData

/** The app's globals (API switch, base URLs) and small view helpers, under the name its code uses. */
object u2_2 {
    /** API v2 is enabled for this app (from the init data). */
    @JvmField var t: Boolean = false

    /** Base URLs; MainActivity.setEnvironment sets them per environment, these are the live ones. */
    @JvmField var u: String = "https://admin.platform.example/api/"
    @JvmField var v: String = "https://wordpress.api.platform.example"
    @JvmField var w: String = "https://v2.wordpress.api.platform.example"
    @JvmField var x: String = "https://wordpress.api.platform.example"
    @JvmField var y: String = "https://v2.wordpress.api.platform.example/"

    /** The app's current default data. */
    @JvmField var E: DefaultData? = null

    /** The view with this id inside [view], or null when it isn't there. */
    @JvmStatic
    fun <T : View> z(view: View, id: Int): T? = ViewBindings.findChildViewById(view, id)

    /** Keeps [data] as the app's current default data. */
    @JvmStatic
    fun q0(data: DefaultData?) {
        E = data
    }

    /**
     * The colour value of a theme colour object: its colours, opaque where they give no alpha; no
     * colour list (null) when the theme has no such object.
     */
    @JvmStatic
    fun L(appData: App_data?): StatusBadge =
        StatusBadge(colors = appData?.colors?.map { ColorSpec().apply { hex = it.hex; alpha = it.alpha ?: 1f } })

    /** The same, or null when the theme has no such colour object. */
    @JvmStatic
    fun O(appData: App_data?): StatusBadge? = appData?.let { L(it) }

    /** A one-colour value from plain [hex] text with [alpha] ("0" to "1"). */
    @JvmStatic
    fun M(hex: String, alpha: String): StatusBadge =
        StatusBadge(colors = listOf(ColorSpec().apply { this.hex = hex; this.alpha = alpha.toFloatOrNull() ?: 1f }))

    /** A value with no colours: the view keeps its own background. */
    @JvmStatic
    fun Q(): StatusBadge = StatusBadge()
}
