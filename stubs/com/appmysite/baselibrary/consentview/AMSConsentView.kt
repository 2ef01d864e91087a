// Replaces the maker's base library: the consent form (heading, text, accept and close buttons).
package com.appmysite.baselibrary.consentview

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.appmysite.baselibrary.button.AMSButtonView
import com.appmysite.baselibrary.dp
import com.appmysite.baselibrary.gradient.StatusBadge
import com.appmysite.baselibrary.label
import com.appmysite.baselibrary.matchWrap
import com.appmysite.baselibrary.vertical

class AMSConsentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    @JvmField
    var consentListener: ConsentListener? = null

    private val form = context.vertical()
    private val headingView: TextView = context.label(20f, bold = true)
    private val consentView: TextView = context.label(14f)
    private val closeButton: TextView = context.label(14f).apply {
        gravity = Gravity.CENTER
        setPadding(0, context.dp(12f), 0, context.dp(12f))
        text = "Close"
        setOnClickListener { consentListener?.onConsentDeclined() }
    }

    @JvmField
    var acceptButton: AMSButtonView? = AMSButtonView(context).apply {
        text = "Accept"
        setOnClickListener { consentListener?.onConsentAccepted() }
    }

    init {
        val pad = context.dp(24f)
        form.setPadding(pad, pad, pad, pad)
        form.addView(headingView, matchWrap())
        form.addView(consentView, matchWrap())
        form.addView(acceptButton, matchWrap())
        form.addView(closeButton, matchWrap())
        addView(form, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
    }

    fun setConsentListener(listener: ConsentListener?) {
        consentListener = listener
    }

    fun setHeadingText(text: String) {
        headingView.text = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
    }

    fun setStyledHeadingText(text: String, style: StatusBadge) {
        setHeadingText(text)
        headingView.setTextColor(style.firstColor() ?: Color.BLACK)
    }

    fun setConsentText(text: String) {
        consentView.text = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
    }

    fun setStyledConsentText(text: String, style: StatusBadge) {
        setConsentText(text)
        consentView.setTextColor(style.firstColor() ?: Color.BLACK)
    }

    fun setAcceptButtonText(text: String, style: StatusBadge) {
        acceptButton?.setButtonText(text)
        style.firstColor()?.let { acceptButton?.setTextColor(it) }
    }

    /** The close button shows [text] in [textStyle]'s colour over [accent]. */
    fun setCloseButtonText(text: String, textStyle: StatusBadge, accent: StatusBadge) {
        closeButton.text = text
        textStyle.firstColor()?.let { closeButton.setTextColor(it) }
        closeButton.background = accent.toDrawable(context.dp(2f).toFloat())
    }

    fun setConsentTextAlignment(alignment: ConsentTextAlignment) {
        val gravity = when (alignment) {
            ConsentTextAlignment.TOP -> Gravity.TOP
            ConsentTextAlignment.CENTER -> Gravity.CENTER_VERTICAL
            ConsentTextAlignment.BOTTOM -> Gravity.BOTTOM
        }
        form.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity)
    }
}
