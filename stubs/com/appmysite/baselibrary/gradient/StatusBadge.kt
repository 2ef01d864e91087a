// Replaces the maker's base library: a colour value (one colour, or a gradient of several) that the views paint.
package com.appmysite.baselibrary.gradient

import android.graphics.drawable.GradientDrawable

class StatusBadge(
    var angle: Float = 0f,
    /** 2 paints a radial gradient; any other value a linear one (one colour paints solid). */
    var type: Int = 0,
    var colors: List<ColorSpec>? = null,
) {
    /** The first readable colour, or null. */
    fun firstColor(): Int? = colors.orEmpty().firstNotNullOfOrNull { it.toColorInt() }

    fun toDrawable(cornerRadius: Float = 0f): GradientDrawable {
        val ints = colors.orEmpty().mapNotNull { it.toColorInt() }
        val drawable = GradientDrawable()
        when {
            ints.isEmpty() -> drawable.setColor(0)
            ints.size == 1 -> drawable.setColor(ints[0])
            else -> {
                drawable.colors = ints.toIntArray()
                if (type == 2) {
                    drawable.gradientType = GradientDrawable.RADIAL_GRADIENT
                } else {
                    drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
                    drawable.orientation = orientationFor(angle)
                }
            }
        }
        drawable.cornerRadius = cornerRadius
        return drawable
    }

    private fun orientationFor(angle: Float): GradientDrawable.Orientation {
        val a = (((angle % 360f) + 360f) % 360f + 22.5f).toInt() / 45 % 8
        return when (a) {
            0 -> GradientDrawable.Orientation.LEFT_RIGHT
            1 -> GradientDrawable.Orientation.BL_TR
            2 -> GradientDrawable.Orientation.BOTTOM_TOP
            3 -> GradientDrawable.Orientation.BR_TL
            4 -> GradientDrawable.Orientation.RIGHT_LEFT
            5 -> GradientDrawable.Orientation.TR_BL
            6 -> GradientDrawable.Orientation.TOP_BOTTOM
            else -> GradientDrawable.Orientation.TL_BR
        }
    }

    /** Shared builder: its fields keep their values between builds. */
    object StatusBadgeBuilder {
        var angle: Float = 0f
        var type: Int = 0
        var colors: List<ColorSpec>? = null

        fun build(): StatusBadge = StatusBadge(angle, type, colors)
    }
}
