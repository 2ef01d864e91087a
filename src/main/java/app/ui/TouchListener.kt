package app.ui

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.AutoCompleteTextView

/**
 * Opens a checkout dropdown (country, select or state) on touch. Returning false keeps the
 * field's own touch handling.
 */
class TouchListener(
    private val kind: Int,
    private val field: AutoCompleteTextView
) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        field.showDropDown()
        return false
    }
}
