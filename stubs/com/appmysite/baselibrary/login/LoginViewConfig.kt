// Replaces the maker's base library: texts, switches and colours of AMSLoginView.
package com.appmysite.baselibrary.login

import com.appmysite.baselibrary.gradient.ColorSpec
import com.appmysite.baselibrary.gradient.StatusBadge

class LoginViewConfig {
    var emailHint: String = ""
    var passwordHint: String = ""
    var newPasswordHint: String = ""
    var continueText: String = ""
    var forgotPasswordText: String = ""
    var termsText: String = ""
    var privacyText: String = ""
    var byCreatingText: String = ""
    var andText: String = ""
    var signupText: String = ""
    var emailEmptyError: String = ""
    var invalidEmailError: String = ""
    var emptyPasswordError: String = ""
    var backgroundImageUrl: String? = null
    var logoImageUrl: String? = null
    var fontFamily: String = ""
    var defaultLayoutFontFamily: String = ""
    var facebookLoginEnabled: Boolean = false
    var googleLoginEnabled: Boolean = false
    var emailLoginEnabled: Boolean = true
    var registerEnabled: Boolean = true
    var guestBrowsingEnabled: Boolean = true
    var isDefaultLayout: Boolean = true
    var showTerms: Boolean = false
    var layoutAlignment: ViewAlignment.Alignment = ViewAlignment.Alignment.CENTER
    var socialIconShape: ViewAlignment.ShapeType = ViewAlignment.ShapeType.CIRCLE
    var textColor: ColorSpec? = null
    var secondaryColor: ColorSpec? = null
    var opacityColor: ColorSpec? = null
    var primaryColor: ColorSpec? = null
    var primaryTextColor: ColorSpec? = null
    var secondaryTextColor: ColorSpec? = null
    var buttonTextColor: ColorSpec? = null
    var buttonColor: StatusBadge? = null
}
