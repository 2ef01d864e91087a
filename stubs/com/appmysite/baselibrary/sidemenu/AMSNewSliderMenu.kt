// Replaces the maker's base library: the styled side menu (logo, primary and secondary entries as list or grid, login, settings, about, version).
package com.appmysite.baselibrary.sidemenu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appmysite.baselibrary.dp
import com.appmysite.baselibrary.label
import com.appmysite.baselibrary.loadUrl
import com.appmysite.baselibrary.matchWrap
import com.appmysite.baselibrary.vertical

class AMSNewSliderMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {

    @JvmField
    var sideMenuListener: SideMenuListener? = null

    /** The listener under the name the menu's actions use. */
    val menuListener: SideMenuListener? get() = sideMenuListener

    private var state = ComposeMenuState()
    private var fromBottom = false
    private var loginVisible = false
    private val content = context.vertical()
    private val logo = ImageView(context)
    private val titleView = context.label(20f, bold = true)
    private val menuTextView = context.label(14f)
    private val primary = RecyclerView(context).apply { isNestedScrollingEnabled = false }
    private val secondary = RecyclerView(context).apply { isNestedScrollingEnabled = false }
    private val loginRow = context.label(15f).apply {
        text = "Login"
        setOnClickListener { sideMenuListener?.openAuth() }
    }
    private val settingsRow = context.label(15f).apply {
        text = "Settings"
        setOnClickListener { sideMenuListener?.openFirstPage() }
    }
    private val aboutRow = context.label(15f).apply {
        text = "About"
        setOnClickListener { sideMenuListener?.openSecondPage() }
    }
    private val versionView = context.label(12f)

    init {
        val pad = context.dp(16f)
        content.setPadding(pad, pad, pad, pad)
        content.addView(logo, LinearLayout.LayoutParams(context.dp(64f), context.dp(64f)))
        for (view in listOf(titleView, menuTextView, primary, secondary, loginRow, settingsRow, aboutRow, versionView)) content.addView(view, matchWrap())
        addView(content, matchWrap())
        initView()
    }

    fun setAMSSideMenuListener(listener: SideMenuListener?) {
        sideMenuListener = listener
        listener?.registerWithHost()
    }

    fun initView() {
        logo.visibility = if (state.menuLogoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        logo.loadUrl(state.menuLogoUrl)
        menuTextView.text = state.menuText.orEmpty()
        state.menuTextColor?.toColorInt()?.let { titleView.setTextColor(it); menuTextView.setTextColor(it) }
        background = state.menuBackground?.toDrawable()
        show(primary, state.primaryMenuItems, state.primaryShowGrid, state.primaryGridColumn, state.primaryShowIcons, state.primaryShowText, state.primaryTextColor?.toColorInt())
        show(secondary, state.secondaryMenuItems, state.secondaryShowGrid, state.secondaryGridColumn, state.secondaryShowIcons, state.secondaryShowText, state.secondaryTextColor?.toColorInt())
        loginRow.visibility = if (loginVisible) View.VISIBLE else View.GONE
    }

    fun setMenuValue(state: ComposeMenuState) {
        this.state = state
        initView()
    }

    fun setTitleName(title: String) {
        titleView.text = title
    }

    fun setVersion(version: String) {
        versionView.text = version
    }

    fun setLoginVisibility(visible: Boolean) {
        loginVisible = visible
        loginRow.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The menu is shown as a bottom-bar tab rather than a drawer; it looks the same. */
    fun setFromBottom() {
        fromBottom = true
    }

    private fun show(list: RecyclerView, items: List<MenuItem>, grid: Boolean, columns: Int?, icons: Boolean, text: Boolean, color: Int?) {
        list.layoutManager = if (grid) GridLayoutManager(context, (columns ?: 3).coerceAtLeast(1)) else LinearLayoutManager(context)
        list.adapter = MenuRowsAdapter { item ->
            if (item.childItems.isNullOrEmpty()) sideMenuListener?.open(item)
            else sideMenuListener?.showSubMenu(item, state, true)
        }.also {
            it.items = items
            it.showIcons = icons
            it.showText = text
            it.textColor = color
        }
        list.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    }
}
