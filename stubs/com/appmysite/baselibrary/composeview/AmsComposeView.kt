// Replaces the maker's base library: a plain view that paints a colour value as its background.
package com.appmysite.baselibrary.composeview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.appmysite.baselibrary.gradient.StatusBadge

class AmsComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun setBackgroundData(data: StatusBadge) {
        background = data.toDrawable()
    }
}
