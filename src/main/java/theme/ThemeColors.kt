package theme

import android.graphics.Color

/** Colours the side menu rows fall back to when the menu settings give none. */
object ThemeColors {
    fun defaultTextColor(): Int = Color.BLACK
}
