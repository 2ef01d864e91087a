package app.util

import android.graphics.Color

object ColorParser {
    /** [hex] ("#RRGGBB") with the opacity [alpha], from 0 (transparent) to 1 (opaque). */
    @JvmStatic
    fun parseColor(alpha: Float, hex: String): Int {
        val color = Color.parseColor(hex)
        return Color.argb((alpha.coerceIn(0f, 1f) * 255).toInt(), Color.red(color), Color.green(color), Color.blue(color))
    }
}
