package com.google.android.gms.internal.measurement

import android.graphics.Paint
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import coil.load
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

/** More app globals (environment, realtime key, session credentials) and small view/format helpers, under the name the code uses. */
object k2_2 {
    /** The environment name MainActivity picked ("dev", "live", "test", "stage"). */
    @JvmField var t: String = "live"

    /** Set when the credentials came in MainActivity's extras. */
    @JvmField var u: Boolean = false

    /** Key of the realtime channel LoginService subscribes with; MainActivity.setEnvironment sets it. */
    @JvmField var w: String = "YOUR_LIVE_PUSHER_APP_KEY"

    /** Address ("ws://host:port") of the environment's own realtime channel server; null keeps LoginService's fixed host. */
    @JvmField var realtimeUrl: String? = null

    /** Builder-account token, sent as the Bearer header of the my-apps calls. */
    @JvmField var x: String = ""

    /** Client id and secret of the chosen app. */
    @JvmField var y: String = ""
    @JvmField var z_3: String = ""

    /** Portal base URL; MainActivity.setEnvironment sets it, this is the live one. */
    @JvmField var v_3: String = "https://portal.platform.example/"

    /** Hides the view (GONE). */
    @JvmStatic
    fun V(view: View?) {
        view?.visibility = View.GONE
    }

    /** Shows the view. */
    @JvmStatic
    fun y0(view: View?) {
        view?.visibility = View.VISIBLE
    }

    /** Shows the view when [visible], hides it (GONE) otherwise. */
    @JvmStatic
    fun L0(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** A 0/1 setting as a Boolean: only 1 is true. */
    @JvmStatic
    fun c0(flag: Int?): Boolean = flag == 1

    /** True when the list has at least one entry. */
    @JvmStatic
    fun W(list: Collection<*>?): Boolean = !list.isNullOrEmpty()

    /** Rounds to two decimals, so "%.2f" of 12.345 gives 12.35. */
    @JvmStatic
    fun s0(value: Float): Float = String.format(Locale.ENGLISH, "%.2f", value).toFloat()

    /** Loads the image at [url] into [imageView]. */
    @JvmStatic
    fun f0(imageView: ImageView?, url: String?) {
        imageView?.load(url)
    }

    /** A rating text as a Float; null or text that is not a number gives 0. */
    @JvmStatic
    fun q(rating: String?): Float = rating?.toFloatOrNull() ?: 0f

    /** The number in [value] formatted with [format] (e.g. "%.1f"), read back as a number; null or not a number counts as 0. */
    @JvmStatic
    fun A(value: String?, format: String): Double =
        String.format(Locale.ENGLISH, format, value?.toDoubleOrNull() ?: 0.0).toDouble()

    /** Text with its HTML entities decoded, e.g. "Tea &amp; Cake" gives "Tea & Cake". */
    @JvmStatic
    fun m(text: String?): String = Html.fromHtml(text ?: "", Html.FROM_HTML_MODE_LEGACY).toString()

    /** Sets [text] struck through, as an old price. */
    @JvmStatic
    fun G0(textView: TextView, text: CharSequence?) {
        textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        textView.text = text
    }

    /** Points for [amount] with the rewards rounding setting: "ceil", "floor", otherwise to the nearest. */
    @JvmStatic
    fun u0(amount: Double, rounding: String?): Int = when (rounding) {
        "ceil" -> ceil(amount).toInt()
        "floor" -> floor(amount).toInt()
        else -> amount.roundToInt()
    }

    /** Shows [message] in a short toast from [fragment]. */
    @JvmStatic
    fun z0(fragment: Fragment, message: String?) {
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /** Orders two values, nulls first. */
    @JvmStatic
    fun <T : Comparable<T>> x(a: T?, b: T?): Int = compareValues(a, b)
}
