// Replaces the maker's base library: the classic side menu (title, entries, contact rows, login, settings, about, version).
package com.appmysite.baselibrary.sidemenu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appmysite.baselibrary.dp
import com.appmysite.baselibrary.label
import com.appmysite.baselibrary.textButton

class AMSSideMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var listener: SideMenuListener? = null
    private var menuItems: List<MenuItem> = emptyList()
    private val infoItems = ArrayList<MenuItem>()
    private var fromBottom = false

    private val titleView = context.label(20f, bold = true).apply {
        val pad = context.dp(16f)
        setPadding(pad, pad, pad, pad)
    }
    private val adapter = MenuRowsAdapter { item ->
        if (item.childItems.isNullOrEmpty()) listener?.open(item)
        else listener?.showSubMenu(item, ComposeMenuState(), false)
    }
    private val list = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = this@AMSSideMenuView.adapter
    }
    private val loginRow = context.textButton("Login") { listener?.openAuth() }
    private val settingsRow = context.textButton("Settings") { listener?.openFirstPage() }
    private val aboutRow = context.textButton("About") { listener?.openSecondPage() }
    private val versionView = context.label(12f)

    init {
        orientation = VERTICAL
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(loginRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(settingsRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(aboutRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(versionView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setAMSSideMenuListener(listener: SideMenuListener?) {
        this.listener = listener
        listener?.registerWithHost()
    }

    fun initView() {
        adapter.items = menuItems + infoItems
        adapter.notifyDataSetChanged()
    }

    fun setTitleName(title: String) {
        titleView.text = title
    }

    fun setVersion(version: String) {
        versionView.text = version
    }

    fun setLoginVisibility(visible: Boolean) {
        loginRow.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The menu is shown as a bottom-bar tab rather than a drawer; it looks the same. */
    fun setFromBottom() {
        fromBottom = true
    }

    fun setMenuItems(items: List<MenuItem>) {
        menuItems = items.toList()
        initView()
    }

    fun addEmailItem(title: String, icon: String, isIconBlack: Boolean) = addInfoItem("email", title, icon, isIconBlack)

    fun addPhoneItem(title: String, icon: String, isIconBlack: Boolean) = addInfoItem("phone", title, icon, isIconBlack)

    fun addShareItem(title: String, icon: String, isIconBlack: Boolean) = addInfoItem("share", title, icon, isIconBlack)

    private fun addInfoItem(type: String, title: String, icon: String, isIconBlack: Boolean) {
        infoItems.add(MenuItem().also {
            it.type = type
            it.title = title
            it.icon = icon
            it.isIconBlack = isIconBlack
            it.status = 1
        })
        initView()
    }
}
