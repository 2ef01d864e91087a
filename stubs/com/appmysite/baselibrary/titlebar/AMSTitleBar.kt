// Replaces the maker's base library: the screens' title bar (left button, heading or search field, right buttons).
package com.appmysite.baselibrary.titlebar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.appmysite.baselibrary.dp
import com.appmysite.baselibrary.gradient.StatusBadge
import com.appmysite.baselibrary.horizontal
import com.appmysite.baselibrary.label
import com.appmysite.baselibrary.textButton
import com.appmysite.baselibrary.weighted

class AMSTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    enum class LeftButton { BACK, MENU, NONE }

    /** Screens match SEARCH and CART by position (1 and 3), so keep this order. */
    enum class RightButton { NONE, SEARCH, CLEAR, CART, SIGN_IN, OTHER_TEXT }

    enum class CenterType { TITLE, SEARCH }

    private var listener: TitleBarListener? = null
    private var leftButton = LeftButton.BACK
    private var rightButtons: List<RightButton> = emptyList()
    private var otherText = ""
    private var cartVisibility = View.GONE
    private var cartCount = ""

    private val bar: LinearLayout = context.horizontal()
    private val leftView: TextView = context.textButton("", "left") { listener?.onLeftButtonClick(leftButton) }
    private val titleView: TextView = context.label(18f, bold = true).apply {
        gravity = Gravity.CENTER_VERTICAL
        maxLines = 1
        setOnClickListener { listener?.onTitleClick() }
    }
    private val searchField: EditText = EditText(context).apply {
        hint = "Search"
        maxLines = 1
        isSingleLine = true
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        setOnEditorActionListener { v, _, _ ->
            listener?.onSearchTextChanged(v.text.toString())
            true
        }
    }
    private val searchClose: TextView = context.textButton("\u2715", "close search") {
        searchField.setText("")
        listener?.onSearchClose()
    }
    private val searchBox: LinearLayout = context.horizontal().apply {
        addView(searchField, weighted())
        addView(searchClose)
        visibility = View.GONE
    }
    private val rightContainer: LinearLayout = context.horizontal()

    /** The bar's background, which screens may colour. */
    var backgroundView: View? = bar

    init {
        val center = FrameLayout(context)
        center.addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        center.addView(searchBox, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        bar.minimumHeight = context.dp(56f)
        bar.addView(leftView)
        bar.addView(center, weighted())
        bar.addView(rightContainer)
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        setLeftButton(LeftButton.BACK)
    }

    fun setTitleBarListener(listener: TitleBarListener?) {
        this.listener = listener
    }

    fun setTitleBarHeading(heading: String) {
        titleView.text = heading
    }

    fun setTitleVisibility(visibility: Int) {
        titleView.visibility = visibility
    }

    fun setTitleBackgroundColor(color: StatusBadge) {
        bar.background = color.toDrawable()
    }

    fun setLeftButton(button: LeftButton) {
        leftButton = button
        leftView.text = when (button) {
            LeftButton.BACK -> "\u2190"
            LeftButton.MENU -> "\u2630"
            LeftButton.NONE -> ""
        }
        leftView.contentDescription = button.name.lowercase()
        leftView.visibility = if (button == LeftButton.NONE) View.GONE else View.VISIBLE
    }

    fun setCenterType(type: CenterType) {
        val search = type == CenterType.SEARCH
        searchBox.visibility = if (search) View.VISIBLE else View.GONE
        titleView.visibility = if (search) View.GONE else View.VISIBLE
    }

    fun setRightButton(button: RightButton) = setRightButton(listOf(button))

    fun setRightButton(buttons: List<RightButton>) {
        rightButtons = buttons.filter { it != RightButton.NONE }
        renderRight()
    }

    /** Text of the OTHER_TEXT right button. */
    fun setOtherText(text: String) {
        otherText = text
        renderRight()
    }

    /** Shows or hides the cart count next to the CART button. */
    fun setCartCount(visibility: Int, count: String) {
        cartVisibility = visibility
        cartCount = count
        renderRight()
    }

    private fun renderRight() {
        rightContainer.removeAllViews()
        for (button in rightButtons) {
            val label = when (button) {
                RightButton.SEARCH -> "\uD83D\uDD0D"
                RightButton.CART -> "\uD83D\uDED2"
                RightButton.CLEAR -> "Clear"
                RightButton.SIGN_IN -> "Sign in"
                RightButton.OTHER_TEXT -> otherText
                RightButton.NONE -> ""
            }
            val view = context.textButton(label, button.name.lowercase()) { listener?.onRightButtonClick(button) }
            rightContainer.addView(view)
            if (button == RightButton.CART) {
                val badge = context.label(11f, bold = true).apply {
                    text = cartCount
                    visibility = cartVisibility
                    contentDescription = "cart count"
                }
                rightContainer.addView(badge)
            }
        }
    }
}
