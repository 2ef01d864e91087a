// Replaces the maker's base library: the list of connected stores to switch to.
package com.appmysite.baselibrary.mergeapp

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import com.appmysite.baselibrary.dp
import com.appmysite.baselibrary.horizontal
import com.appmysite.baselibrary.label
import com.appmysite.baselibrary.loadUrl
import com.appmysite.baselibrary.matchWrap
import com.appmysite.baselibrary.vertical
import com.appmysite.baselibrary.weighted

class AMSMergeAppView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    @JvmField
    var mergeAppListener: MergeAppListener? = null

    /** The store last tapped. */
    @JvmField
    var mergeAppItem: MultiSiteItem? = null

    private val rows: LinearLayout = context.vertical()

    init {
        addView(ScrollView(context).apply { addView(rows, matchWrap()) })
    }

    fun setMergeAppListener(listener: MergeAppListener?) {
        mergeAppListener = listener
    }

    /** Shows [items], one row each. */
    fun n(items: List<MultiSiteItem>) {
        rows.removeAllViews()
        for (item in items) rows.addView(row(item), matchWrap())
    }

    private fun row(item: MultiSiteItem): View {
        val row = context.horizontal()
        val pad = context.dp(12f)
        row.setPadding(pad, pad, pad, pad)
        val image = ImageView(context)
        image.loadUrl(item.imageUrl)
        row.addView(image, LinearLayout.LayoutParams(context.dp(40f), context.dp(40f)))
        val texts = context.vertical()
        texts.setPadding(pad, 0, 0, 0)
        if (item.showAppName != 0) texts.addView(context.label(16f, bold = true).apply { text = item.appName.orEmpty() })
        if (item.showCountryName == 1) texts.addView(context.label(14f).apply { text = item.countryName.orEmpty() })
        if (item.showSiteUrl == 1) texts.addView(context.label(12f).apply { text = item.storeUrl.orEmpty() })
        row.addView(texts, weighted())
        row.setOnClickListener {
            mergeAppItem = item
            mergeAppListener?.onSiteSelected(item)
        }
        return row
    }
}
