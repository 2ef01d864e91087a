// Replaces the maker's base library: the sign-in form (e-mail step, then password to sign in or register).
package com.appmysite.baselibrary.login

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.dp
import com.appmysite.baselibrary.label
import com.appmysite.baselibrary.loadUrl
import com.appmysite.baselibrary.matchWrap
import com.appmysite.baselibrary.textButton
import com.appmysite.baselibrary.vertical

class AMSLoginView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private enum class Step { EMAIL, LOGIN, REGISTER }

    private var listener: LoginListener? = null
    private var config = LoginViewConfig()
    private var step = Step.EMAIL

    private val background = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val form: LinearLayout = context.vertical()
    private val logo = ImageView(context)
    private val heading: TextView = context.label(16f)
    private val emailField = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
    }
    private val passwordField = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        visibility = View.GONE
    }
    private val continueButton = AMSButtonView(context).apply { setOnClickListener { submit() } }
    private val forgotPassword = context.textButton("") { listener?.openRegisterScreen() }
    private val terms = context.textButton("") { listener?.openTermsScreen() }
    private val facebook = context.textButton("Facebook") { listener?.performFacebookLogin() }
    private val google = context.textButton("Google") { listener?.performGoogleLogin() }
    private val skip = context.textButton("Skip") { listener?.navigateAfterLogin() }

    init {
        addView(background, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val pad = context.dp(24f)
        form.setPadding(pad, pad, pad, pad)
        form.addView(logo, LinearLayout.LayoutParams(context.dp(96f), context.dp(96f)))
        for (view in listOf(heading, emailField, passwordField, continueButton, forgotPassword, facebook, google, terms, skip)) {
            form.addView(view, matchWrap())
        }
        addView(form, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, ViewAlignment.Alignment.CENTER.gravity))
        configure(config)
    }

    fun setListener(listener: LoginListener?) {
        this.listener = listener
    }

    fun configure(config: LoginViewConfig) {
        this.config = config
        background.loadUrl(config.backgroundImageUrl)
        logo.loadUrl(config.logoImageUrl)
        logo.visibility = if (config.logoImageUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        heading.text = config.signupText
        emailField.hint = config.emailHint
        continueButton.setButtonText(config.continueText)
        config.buttonColor?.let { continueButton.setBackgroundStyle(it, 2f) }
        config.buttonTextColor?.toColorInt()?.let { continueButton.setTextColor(it) }
        config.textColor?.toColorInt()?.let { heading.setTextColor(it) }
        forgotPassword.text = config.forgotPasswordText
        terms.text = listOf(config.byCreatingText, config.termsText, config.andText, config.privacyText)
            .filter { it.isNotEmpty() }.joinToString(" ")
        terms.visibility = if (config.showTerms) View.VISIBLE else View.GONE
        facebook.visibility = if (config.facebookLoginEnabled) View.VISIBLE else View.GONE
        google.visibility = if (config.googleLoginEnabled) View.VISIBLE else View.GONE
        skip.visibility = if (config.guestBrowsingEnabled) View.VISIBLE else View.GONE
        val emailVisibility = if (config.emailLoginEnabled) View.VISIBLE else View.GONE
        emailField.visibility = emailVisibility
        continueButton.visibility = emailVisibility
        forgotPassword.visibility = emailVisibility
        form.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, config.layoutAlignment.gravity)
        showStep(Step.EMAIL)
    }

    /** The screen's answer to verifyUser: no account (register with a new password) or an account (sign in). */
    fun showUserNotFound(notFound: Boolean) {
        showStep(if (notFound && config.registerEnabled) Step.REGISTER else Step.LOGIN)
    }

    private fun showStep(next: Step) {
        step = next
        passwordField.setText("")
        passwordField.visibility = if (next == Step.EMAIL) View.GONE else View.VISIBLE
        passwordField.hint = if (next == Step.REGISTER) config.newPasswordHint else config.passwordHint
    }

    /** Goes on from the step shown: the Continue button's action. */
    fun submit() {
        val email = emailField.text.toString().trim()
        if (email.isEmpty()) {
            emailField.error = config.emailEmptyError
            return
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.error = config.invalidEmailError
            return
        }
        if (step == Step.EMAIL) {
            listener?.verifyUser(email)
            return
        }
        val password = passwordField.text.toString()
        if (password.isEmpty()) {
            passwordField.error = config.emptyPasswordError
            return
        }
        if (step == Step.LOGIN) listener?.loginWithCredentials(email, password) else listener?.registerUser(email, password)
    }
}
