// Replaces the maker's base library: a titled, refreshable list of product categories with ad slots, and an empty state.
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.appmysite.baselibrary.emptyLabel
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.TitleBarListener

class AMSCustomCategoryListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var listener: CategoryListener? = null
    private val titleBar = AMSTitleBar(context)
    private val adapter = ChildListAdapter { category ->
        if (category.children.isNullOrEmpty()) listener?.onCategoryClick(category)
        else listener?.onCategoryWithChildren(category)
    }
    private val swipe = SwipeRefreshLayout(context)

    /** Shown in place of the list when a load brings no categories. */
    private val empty = context.emptyLabel()

    val topAdView = LinearLayout(context)
    val bottomAdView = LinearLayout(context)

    init {
        orientation = VERTICAL
        titleBar.setTitleBarListener(object : TitleBarListener {
            override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) { listener?.onTitleBarLeftClick(button) }
            override fun onRightButtonClick(button: AMSTitleBar.RightButton) { listener?.onTitleBarRightClick(button) }
            override fun onSearchTextChanged(text: String) { listener?.onSearchQuery(text) }
            override fun onTitleClick() {}
            override fun onSearchClose() { listener?.onSearchCleared() }
        })
        swipe.addView(RecyclerView(context).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        })
        swipe.setOnRefreshListener {
            swipe.isRefreshing = false
            listener?.onRefresh()
        }
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(topAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(empty, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(swipe, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(bottomAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setPageListener(listener: CategoryListener?) {
        this.listener = listener
    }

    fun setTitleHeading(heading: String) = titleBar.setTitleBarHeading(heading)

    fun setLeftButton(button: AMSTitleBar.LeftButton) = titleBar.setLeftButton(button)

    fun setRightButton(button: AMSTitleBar.RightButton) = titleBar.setRightButton(button)

    /** Shows [categories]. */
    fun n(categories: List<CategoryChild>) {
        adapter.items = categories.toList()
        empty.visibility = if (categories.isEmpty()) View.VISIBLE else View.GONE
        listener?.onPageLoaded()
    }

    /** Shows or hides the cart count of the title bar. */
    fun o(visibility: Int, count: String) = titleBar.setCartCount(visibility, count)
}
