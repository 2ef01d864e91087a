// Replaces the maker's base library: the home window's bottom bar (one tab an entry: its icon over its title, the selected one bold and in the selected colours).
package com.appmysite.baselibrary.bottommenu

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.appmysite.baselibrary.dp
import com.appmysite.baselibrary.gradient.ColorSpec
import com.appmysite.baselibrary.label
import com.appmysite.baselibrary.loadUrl
import com.appmysite.baselibrary.weighted

class AMSBottomMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private class Tab(val icon: ImageView, val title: TextView, val name: String)

    private val tabs = ArrayList<Tab>()
    private val badges = HashMap<Int, String>()
    private var listener: ((Int) -> Unit)? = null
    private var selected = -1
    private var iconColor: Int? = null
    private var textColor: Int? = null
    private var selectedIconColor: Int? = null
    private var selectedTextColor: Int? = null

    init {
        orientation = HORIZONTAL
        minimumHeight = context.dp(56f)
    }

    /** Shows one tab a title (with the icon at the same place of [icons]); a tap on a tab selects it and reports its position. */
    fun setMenuItems(items: List<String>, icons: List<String> = emptyList(), onItemSelected: (Int) -> Unit) {
        listener = onItemSelected
        removeAllViews()
        tabs.clear()
        items.forEachIndexed { position, title ->
            val tab = LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER
                val pad = context.dp(6f)
                setPadding(pad, pad, pad, pad)
                contentDescription = title
                setOnClickListener {
                    setSelectedItem(position)
                    listener?.invoke(position)
                }
            }
            val icon = ImageView(context)
            icon.loadUrl(icons.getOrNull(position))
            icon.visibility = if (icons.getOrNull(position).isNullOrEmpty()) View.GONE else View.VISIBLE
            val label = context.label(12f).apply {
                text = title
                gravity = Gravity.CENTER
            }
            tab.addView(icon, LayoutParams(context.dp(24f), context.dp(24f)))
            tab.addView(label)
            tabs.add(Tab(icon, label, title))
            addView(tab, weighted())
        }
        visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        paint()
    }

    /** The colours of the tabs' icons and titles, and of the selected tab's; a null colour keeps the view's own. */
    fun setColors(icon: ColorSpec?, text: ColorSpec?, selectedIcon: ColorSpec?, selectedText: ColorSpec?) {
        iconColor = icon?.toColorInt()
        textColor = text?.toColorInt()
        selectedIconColor = selectedIcon?.toColorInt()
        selectedTextColor = selectedText?.toColorInt()
        paint()
    }

    /** Marks the tab at [position] as selected, without reporting it. */
    fun setSelectedItem(position: Int) {
        selected = position
        paint()
    }

    /** Shows [count] next to the title of the tab at [position]; an empty count clears it. */
    fun setBadge(position: Int, count: String) {
        if (position !in tabs.indices) return
        if (count.isEmpty()) badges.remove(position) else badges[position] = count
        tabs[position].title.text = badges[position]?.let { "${tabs[position].name} ($it)" } ?: tabs[position].name
    }

    private fun paint() {
        tabs.forEachIndexed { index, tab ->
            val isSelected = index == selected
            tab.title.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
            tab.title.isSelected = isSelected
            (if (isSelected) selectedTextColor else textColor)?.let { tab.title.setTextColor(it) }
            (if (isSelected) selectedIconColor else iconColor)?.let { tab.icon.setColorFilter(it) }
        }
    }
}
