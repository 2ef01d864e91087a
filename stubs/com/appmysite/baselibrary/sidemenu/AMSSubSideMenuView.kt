// Replaces the maker's base library: the sub-menu page (an entry's sub-entries, level by level, with back).
package com.appmysite.baselibrary.sidemenu

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appmysite.baselibrary.horizontal
import com.appmysite.baselibrary.label
import com.appmysite.baselibrary.textButton
import com.appmysite.baselibrary.weighted

class AMSSubSideMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    @JvmField
    var sideMenuListener: SideMenuListener? = null

    /** The entries opened so far, the one shown last. */
    val menuStack: MutableList<MenuItem> = ArrayList()

    var subMenuAdapter: MenuRowsAdapter? = MenuRowsAdapter { item ->
        if (item.childItems.isNullOrEmpty()) {
            sideMenuListener?.open(item)
        } else {
            menuStack.add(item)
            showTop()
        }
    }

    /** The rows' adapter when a screen clears [subMenuAdapter]. */
    var sideMenuAdapter: MenuRowsAdapter? = null

    private var state = ComposeMenuState()
    private val titleView = context.label(18f, bold = true)
    private val list = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = subMenuAdapter
    }

    init {
        orientation = VERTICAL
        val header = context.horizontal()
        header.addView(context.textButton("\u2190", "back") { back() })
        header.addView(titleView, weighted())
        addView(header, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun setAMSSideSubMenuListener(listener: SideMenuListener?) {
        sideMenuListener = listener
    }

    fun setTitleName(title: String) {
        titleView.text = title
    }

    /** Opens [item]'s sub-entries, styled by [menu] when they come from the styled menu. */
    fun setSubMenuItem(item: MenuItem, menu: ComposeMenuState, isFromNewMenu: Boolean) {
        state = if (isFromNewMenu) menu else ComposeMenuState()
        menuStack.clear()
        menuStack.add(item)
        showTop()
    }

    private fun showTop() {
        val top = menuStack.lastOrNull() ?: return
        setTitleName(top.title.orEmpty())
        (subMenuAdapter ?: sideMenuAdapter)?.let {
            if (list.adapter !== it) list.adapter = it
            it.items = top.childItems.orEmpty()
            it.textColor = state.primaryTextColor?.toColorInt()
            it.notifyDataSetChanged()
        }
    }

    private fun back() {
        if (menuStack.size > 1) {
            menuStack.removeAt(menuStack.size - 1)
            showTop()
        } else {
            menuStack.clear()
            sideMenuListener?.hideSubMenu()
        }
    }
}
