// Replaces the maker's base library: the screens' main action button.
package com.appmysite.baselibrary.button

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.appmysite.baselibrary.dp
import com.appmysite.baselibrary.gradient.StatusBadge

class AMSButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        isClickable = true
        isFocusable = true
        minHeight = context.dp(48f)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.BLACK)
    }

    fun setButtonText(text: String) {
        this.text = text
    }

    /** Paints the button with [style], its corners rounded by [cornerRadius] dp. */
    fun setBackgroundStyle(style: StatusBadge, cornerRadius: Float) {
        background = style.toDrawable(context.dp(cornerRadius).toFloat())
    }
}
