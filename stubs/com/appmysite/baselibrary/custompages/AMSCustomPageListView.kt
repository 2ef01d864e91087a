// Replaces the maker's base library: a titled, refreshable list of pages with ad slots above and below, and an empty state.
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.appmysite.baselibrary.custompost.ProductItem
import com.appmysite.baselibrary.emptyLabel
import com.appmysite.baselibrary.label
import com.appmysite.baselibrary.textButton
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.titlebar.TitleBarListener

class AMSCustomPageListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var pageListener: CustomPageListener? = null
    private val titleBar = AMSTitleBar(context)
    private val ownAdapter = ChildListAdapter { pageListener?.onItemClick(it) }
    private val swipe = SwipeRefreshLayout(context)
    private val noInternet = context.vertical {
        addView(context.label(16f).apply { text = "No internet connection" })
        addView(context.textButton("Retry") {
            visibility = View.GONE
            pageListener?.onRetry()
        })
    }

    /** Shown in place of the list when a load brings no items. */
    private val empty = context.emptyLabel()

    val topAdView = LinearLayout(context)
    val bottomAdView = LinearLayout(context)

    /** The list's adapter; screens may put their own here and on [pageItemsRecycler]. */
    var pageAdapter: RecyclerView.Adapter<*>? = ownAdapter
        set(value) {
            field = value
            (value as? PagingDataAdapter<*, *>)?.addLoadStateListener { states ->
                if (states.source.refresh is LoadState.NotLoading && states.append.endOfPaginationReached) showEmpty(value.itemCount == 0)
            }
        }

    /** The screen's adapter when it pages its items in; null while the view's own list is shown. */
    @Suppress("UNCHECKED_CAST")
    val pagingAdapter: PagingDataAdapter<Any, *>?
        get() = pageAdapter as? PagingDataAdapter<Any, *>

    val pageItemsRecycler = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = ownAdapter
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) pageListener?.onLoadMore()
            }
        })
    }

    init {
        orientation = VERTICAL
        titleBar.setTitleBarListener(object : TitleBarListener {
            override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) { pageListener?.onLeftButtonClick(button) }
            override fun onRightButtonClick(button: AMSTitleBar.RightButton) { pageListener?.onRightButtonClick(button) }
            override fun onSearchTextChanged(text: String) { pageListener?.onSearchTextChanged(text) }
            override fun onTitleClick() {}
            override fun onSearchClose() {}
        })
        swipe.addView(pageItemsRecycler)
        swipe.setOnRefreshListener {
            swipe.isRefreshing = false
            pageListener?.onRefresh()
        }
        noInternet.visibility = View.GONE
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(topAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(noInternet, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(empty, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(swipe, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(bottomAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setPageListener(listener: CustomPageListener?) {
        pageListener = listener
    }

    fun setTitleHeading(heading: String) = titleBar.setTitleBarHeading(heading)

    fun setLeftButton(button: AMSTitleBar.LeftButton) = titleBar.setLeftButton(button)

    fun setRightButton(button: AMSTitleBar.RightButton) = titleBar.setRightButton(button)

    /** Shows [items] in the view's own list. */
    fun setPageItems(items: List<CategoryChild>) {
        pageItemsRecycler.adapter = ownAdapter
        pageAdapter = ownAdapter
        ownAdapter.items = items
        noInternet.visibility = View.GONE
        showEmpty(items.isEmpty())
    }

    private fun showEmpty(isEmpty: Boolean) {
        empty.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    /** A row of the screen's own adapter was tapped: the listener gets it as a [CategoryChild]. */
    fun onPageClick(child: CategoryChild) {
        pageListener?.onItemClick(child)
    }

    fun showNoInternet() {
        noInternet.visibility = View.VISIBLE
    }

    fun hideLoading() {
        swipe.isRefreshing = false
    }

    private fun Context.vertical(body: LinearLayout.() -> Unit) = LinearLayout(this).apply {
        orientation = VERTICAL
        body()
    }
}
