// Replaces the maker's base library: texts and colours of AMSForgotPasswordView.
package com.appmysite.baselibrary.forgotPassword

import com.appmysite.baselibrary.gradient.ColorSpec
import com.appmysite.baselibrary.gradient.StatusBadge
import com.appmysite.baselibrary.login.ViewAlignment

class EmailFormConfig {
    var title: String = ""
    var description: String = ""
    var showDescription: Boolean = true
    var emailHint: String = ""
    var buttonText: String = ""
    var emptyEmailError: String = ""
    var invalidEmailError: String = ""
    var backgroundUrl: String? = null
    var useDefaultAlignment: Boolean = true
    var alignment: ViewAlignment.Alignment = ViewAlignment.Alignment.CENTER
    var buttonColor: StatusBadge? = null
    var buttonTextColors: ColorSpec? = null
    var primaryTextColors: ColorSpec? = null
    var secondaryTextColors: ColorSpec? = null
    var screenTextColors: ColorSpec? = null
    var primaryColors: ColorSpec? = null
    var secondaryColors: ColorSpec? = null
    var opacityColors: ColorSpec? = null
}
