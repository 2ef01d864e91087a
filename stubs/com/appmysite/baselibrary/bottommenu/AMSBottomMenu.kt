// Replaces the maker's base library: the home window's bottom bar (one text button a tab, the selected one bold).
package com.appmysite.baselibrary.bottommenu

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.appmysite.baselibrary.dp
import com.appmysite.baselibrary.textButton
import com.appmysite.baselibrary.weighted

class AMSBottomMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val tabs = ArrayList<TextView>()
    private val titles = ArrayList<String>()
    private val badges = HashMap<Int, String>()
    private var listener: ((Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        minimumHeight = context.dp(56f)
    }

    /** Shows one tab a title; a tap on a tab selects it and reports its position. */
    fun setMenuItems(items: List<String>, onItemSelected: (Int) -> Unit) {
        listener = onItemSelected
        removeAllViews()
        tabs.clear()
        titles.clear()
        items.forEachIndexed { position, title ->
            titles.add(title)
            val tab = context.textButton(title, title) {
                setSelectedItem(position)
                listener?.invoke(position)
            }
            tabs.add(tab)
            addView(tab, weighted())
        }
        visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    }

    /** Marks the tab at [position] as selected, without reporting it. */
    fun setSelectedItem(position: Int) {
        tabs.forEachIndexed { index, tab ->
            tab.setTypeface(null, if (index == position) Typeface.BOLD else Typeface.NORMAL)
            tab.isSelected = index == position
        }
    }

    /** Shows [count] next to the title of the tab at [position]; an empty count clears it. */
    fun setBadge(position: Int, count: String) {
        if (position !in tabs.indices) return
        if (count.isEmpty()) badges.remove(position) else badges[position] = count
        tabs[position].text = badges[position]?.let { "${titles[position]} ($it)" } ?: titles[position]
    }
}
