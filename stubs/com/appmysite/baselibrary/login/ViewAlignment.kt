// Replaces the maker's base library: placement and icon-shape choices of the login and forgot-password forms.
package com.appmysite.baselibrary.login

import android.view.Gravity

class ViewAlignment private constructor() {
    enum class Alignment(val gravity: Int) {
        TOP(Gravity.TOP), CENTER(Gravity.CENTER_VERTICAL), BOTTOM(Gravity.BOTTOM)
    }

    enum class ShapeType { SQUARE, CIRCLE, RECTANGLE, OVAL }
}
