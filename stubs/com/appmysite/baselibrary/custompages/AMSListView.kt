// Replaces the maker's base library: the list that shows a post's or page's detail rows.
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AMSListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val recycler = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }

    init {
        addView(recycler, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setViewAdapter(adapter: ItemListAdapter) {
        recycler.adapter = adapter
    }

    /** Shows the adapter's rows again, after they were set. */
    fun refresh() {
        recycler.adapter?.notifyDataSetChanged()
    }
}
