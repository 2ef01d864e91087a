// Replaces the maker's base library: the forgot-password form (title, description, e-mail field, button).
package com.appmysite.baselibrary.forgotPassword

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.util.Patterns
import android.view.View
import android.view.ContextThemeWrapper
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.dp
import com.appmysite.baselibrary.label
import com.appmysite.baselibrary.loadUrl
import com.appmysite.baselibrary.login.ViewAlignment
import com.appmysite.baselibrary.matchWrap
import com.appmysite.baselibrary.textButton
import com.appmysite.baselibrary.vertical
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class AMSForgotPasswordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    @JvmField
    var emailListener: EmailFormListener? = null

    @JvmField
    var formConfig: EmailFormConfig? = null

    private val materialContext = ContextThemeWrapper(context, com.google.android.material.R.style.Theme_MaterialComponents_Light)

    @JvmField
    val tilEmail: TextInputLayout = TextInputLayout(materialContext)

    @JvmField
    val etEmail: EditText = TextInputEditText(tilEmail.context).apply {
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
    }

    private val background = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val form = context.vertical()
    private val titleView: TextView = context.label(20f, bold = true)
    private val descriptionView: TextView = context.label(14f)
    private val submitButton = AMSButtonView(context).apply { setOnClickListener { submit() } }

    init {
        addView(background, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        tilEmail.addView(etEmail, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        val pad = context.dp(24f)
        form.setPadding(pad, pad, pad, pad)
        form.addView(context.textButton("\u2190", "back") { emailListener?.onBackPressed() })
        for (view in listOf(titleView, descriptionView, tilEmail, submitButton)) form.addView(view, matchWrap())
        addView(form, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, ViewAlignment.Alignment.CENTER.gravity))
    }

    fun setListener(listener: EmailFormListener?) {
        emailListener = listener
    }

    fun configure(config: EmailFormConfig) {
        formConfig = config
        background.loadUrl(config.backgroundUrl)
        titleView.text = config.title
        descriptionView.text = config.description
        descriptionView.visibility = if (config.showDescription) View.VISIBLE else View.GONE
        tilEmail.hint = config.emailHint
        submitButton.setButtonText(config.buttonText)
        config.buttonColor?.let { submitButton.setBackgroundStyle(it, 2f) }
        config.buttonTextColors?.toColorInt()?.let { submitButton.setTextColor(it) }
        config.primaryTextColors?.toColorInt()?.let { titleView.setTextColor(it) }
        config.secondaryTextColors?.toColorInt()?.let { descriptionView.setTextColor(it) }
        val gravity = if (config.useDefaultAlignment) ViewAlignment.Alignment.CENTER.gravity else config.alignment.gravity
        form.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity)
    }

    private fun submit() {
        tilEmail.error = null
        val email = etEmail.text.toString().trim()
        when {
            email.isEmpty() -> tilEmail.error = formConfig?.emptyEmailError
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> tilEmail.error = formConfig?.invalidEmailError
            else -> emailListener?.submitEmail(email)
        }
    }
}
