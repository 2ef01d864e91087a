// Replaces the maker's base library: one colour of a colour value (hex text plus alpha).
package com.appmysite.baselibrary.gradient

import android.graphics.Color
import com.appmysite.baselibrary.parseColorOrNull

class ColorSpec {
    var hex: String? = null
    var alpha: Float = 1f

    /** The colour as an ARGB int with [alpha] applied, or null when [hex] can't be read. */
    fun toColorInt(): Int? {
        val color = parseColorOrNull(hex) ?: return null
        val a = (alpha.coerceIn(0f, 1f) * 255).toInt()
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color))
    }
}
