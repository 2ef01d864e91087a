// Replaces the maker's base library: the holder of a custom page's listener.
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AMSCustomPageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    @JvmField
    var customPageListener: CustomPageListener? = null

    companion object {
        @JvmField
        var initMarker: Int = 0
    }
}
