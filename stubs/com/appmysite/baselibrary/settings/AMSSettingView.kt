// Replaces the maker's base library: the settings page (title bar, notifications switch and rows for store, chat, language, terms, account).
package com.appmysite.baselibrary.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import com.appmysite.baselibrary.dp
import com.appmysite.baselibrary.horizontal
import com.appmysite.baselibrary.label
import com.appmysite.baselibrary.matchWrap
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.TitleBarListener
import com.appmysite.baselibrary.vertical
import com.appmysite.baselibrary.weighted

class AMSSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var listener: SettingListener? = null
    private val titleBar = AMSTitleBar(context)
    private val rows = context.vertical()
    private val notificationSwitch = Switch(context).apply {
        isClickable = false
        contentDescription = "notifications"
    }
    private val mergeAppName = context.label(13f).apply { visibility = View.GONE }

    var siteText: TextView? = context.label(16f).apply { text = "Site" }
    var chatText: TextView? = context.label(16f).apply { text = "Chat" }
    var languageText: TextView? = context.label(13f)

    var siteRow: View? = row(siteText!!, mergeAppName) { listener?.openMenuScreen() }
    var chatRow: View? = row(chatText!!) { listener?.openSupportScreen() }
    var languageRow: View? = row(context.label(16f).apply { text = "Language" }, languageText!!) { listener?.openLanguageScreen() }
    var termsRow: View? = row(context.label(16f).apply { text = "Terms and conditions" }) { listener?.openTermsPage() }
    var optionalRow: View? = row(context.label(16f).apply { text = "More" }) { listener?.onEmptyStateClick() }
    var deleteAccountRow: View? = row(context.label(16f).apply { text = "Delete account" }) { listener?.setupBottomSheet() }

    init {
        orientation = VERTICAL
        titleBar.setTitleBarListener(object : TitleBarListener {
            override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) { listener?.onLeftButtonClick(button) }
            override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
            override fun onSearchTextChanged(text: String) {}
            override fun onTitleClick() {}
            override fun onSearchClose() {}
        })
        rows.addView(row(context.label(16f).apply { text = "Notifications" }, notificationSwitch) {}, matchWrap())
        for (row in listOf(siteRow, chatRow, languageRow, termsRow, optionalRow, deleteAccountRow)) rows.addView(row, matchWrap())
        deleteAccountRow?.visibility = View.GONE
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(ScrollView(context).apply { addView(rows, matchWrap()) }, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun setSettingListener(listener: SettingListener?) {
        this.listener = listener
    }

    fun setTitleHeading(heading: String) = titleBar.setTitleBarHeading(heading)

    fun setLeftButton(button: AMSTitleBar.LeftButton) = titleBar.setLeftButton(button)

    /** Shows whether the system lets the app post notifications. */
    fun setNotificationSwitch(enabled: Boolean) {
        notificationSwitch.isChecked = enabled
    }

    /** The name of the connected store in use, shown on the site row. */
    fun setMergeAppName(name: String) {
        mergeAppName.text = name
        mergeAppName.visibility = View.VISIBLE
    }

    fun showChatRow(show: Boolean) {
        chatRow?.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun row(title: TextView, end: View? = null, onClick: () -> Unit): LinearLayout = context.horizontal().apply {
        val pad = context.dp(16f)
        setPadding(pad, pad, pad, pad)
        addView(title, weighted())
        end?.let { addView(it) }
        setOnClickListener { onClick() }
    }
}
