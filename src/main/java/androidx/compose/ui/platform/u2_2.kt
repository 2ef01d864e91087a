package androidx.compose.ui.platform

import android.view.View
import androidx.viewbinding.ViewBindings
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
}
