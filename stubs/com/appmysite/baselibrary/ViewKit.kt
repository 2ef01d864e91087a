// Replaces the maker's base library: small view helpers shared by its views.
package com.appmysite.baselibrary

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide

internal fun Context.dp(value: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

/** A tappable text (or glyph) used for the views' buttons, so no drawable resources are needed. */
internal fun Context.textButton(label: String, description: String = label, onClick: (View) -> Unit): TextView =
    TextView(this).apply {
        text = label
        contentDescription = description
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        val pad = dp(10f)
        setPadding(pad, pad, pad, pad)
        setOnClickListener(onClick)
    }

internal fun Context.label(sizeSp: Float = 14f, bold: Boolean = false): TextView = TextView(this).apply {
    setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
    if (bold) setTypeface(typeface, android.graphics.Typeface.BOLD)
}

/** A list view's empty state: its words, shown in place of the list when a load brings no items. */
internal fun Context.emptyLabel(): TextView = label(16f).apply {
    text = "Nothing found"
    gravity = Gravity.CENTER
    visibility = View.GONE
}

internal fun Context.vertical(): LinearLayout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }

internal fun Context.horizontal(): LinearLayout = LinearLayout(this).apply {
    orientation = LinearLayout.HORIZONTAL
    gravity = Gravity.CENTER_VERTICAL
}

internal fun matchWrap() = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

internal fun weighted() = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)

/** Plain text of an HTML fragment (titles and names come as HTML from the store). */
internal fun plain(html: String?): String = Html.fromHtml(html.orEmpty(), Html.FROM_HTML_MODE_COMPACT).toString()

/** Parses "#RRGGBB", "RRGGBB" or "#AARRGGBB"; null or an unreadable value gives null. */
internal fun parseColorOrNull(value: String?): Int? {
    if (value.isNullOrBlank()) return null
    val hex = value.trim().let { if (it.startsWith("#")) it else "#$it" }
    return try {
        Color.parseColor(hex)
    } catch (e: IllegalArgumentException) {
        null
    }
}

internal fun ImageView.loadUrl(url: String?) {
    if (url.isNullOrEmpty()) return
    Glide.with(this).load(url).into(this)
}
