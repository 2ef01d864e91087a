// Replaces the maker's base library: a paged list or grid of product/post cards with filter, sort and layout buttons, and an empty state.
package com.appmysite.baselibrary.custompost

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.util.Collections
import java.util.WeakHashMap
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clicks2.CartAdapter
import app.clicks2.QuantityChangeHandler
import app.clicks2.QuantityDecrementListener
import app.clicks2.QuantityIncrementListener
import com.appmysite.baselibrary.dp
import com.appmysite.baselibrary.horizontal
import com.appmysite.baselibrary.emptyLabel
import com.appmysite.baselibrary.label
import com.appmysite.baselibrary.loadUrl
import com.appmysite.baselibrary.plain
import com.appmysite.baselibrary.textButton
import com.appmysite.baselibrary.vertical

class AMSPostListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** The screen's listener. */
    @JvmField
    var G: PostListListener? = null

    /** The listener under its descriptive name. */
    val postListListener: PostListListener? get() = G

    /** True while the grid layout shows. */
    @JvmField
    var v: Boolean = false

    /** The list and grid layout buttons. */
    @JvmField
    var w: ImageView? = layoutButton(android.R.drawable.ic_menu_agenda, "list") {
        G?.onDeSelect()
        h()
    }

    @JvmField
    var x: ImageView? = layoutButton(android.R.drawable.ic_dialog_dialer, "grid") {
        G?.onSelected()
        i()
    }

    private val filterView: TextView = context.textButton("Filter") { G?.onFilterClick() }

    var sortView: View? = context.textButton("Sort") { G?.onSortClick() }

    private val toolbar = context.horizontal()

    /** Set by [resetPagination] until the reloaded first page shows; [reloading] once it is loading. */
    private var backToTop = false
    private var reloading = false
    private val progress = ProgressBar(context).apply { visibility = View.GONE }

    /** Shown in place of the list when a load brings no items. */
    private val empty = context.emptyLabel()

    private val adapter = ProductAdapter()
    private val recycler = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = this@AMSPostListView.adapter
    }

    init {
        orientation = VERTICAL
        toolbar.addView(filterView)
        toolbar.addView(sortView)
        toolbar.addView(View(context), LayoutParams(0, 0, 1f))
        toolbar.addView(w, LayoutParams(context.dp(40f), context.dp(40f)))
        toolbar.addView(x, LayoutParams(context.dp(40f), context.dp(40f)))
        addView(toolbar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(empty, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(recycler, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        adapter.addLoadStateListener { states ->
            if (states.refresh is LoadState.Loading && backToTop) reloading = true
            if (states.refresh is LoadState.NotLoading && reloading) {
                // A list loaded afresh (another order or filter) starts at its first item.
                recycler.scrollToPosition(0)
                backToTop = false
                reloading = false
            }
            if (states.refresh is LoadState.NotLoading) {
                empty.visibility = if (states.append.endOfPaginationReached && adapter.itemCount == 0) View.VISIBLE else View.GONE
            }
            if (states.refresh is LoadState.NotLoading || states.refresh is LoadState.Error) {
                progress.visibility = View.GONE
                G?.onLoadingFinished()
            }
        }
    }

    fun setListener(listener: PostListListener?) {
        G = listener
    }

    /** The lists already shown: one handed again (a screen's new collector of the same list) is not shown anew. */
    private val shown = Collections.newSetFromMap(WeakHashMap<PagingData<ProductItem>, Boolean>())

    /** Shows a new paged list of items. */
    suspend fun onFetchSuccess(data: PagingData<ProductItem>) {
        if (shown.add(data)) adapter.submitData(data)
    }

    /** Back to the first item, and paging starts again from the first page with the current query. */
    fun resetPagination() {
        backToTop = true
        recycler.scrollToPosition(0)
        adapter.refresh()
    }

    /** Loads the items again. */
    fun refresh() = adapter.refresh()

    fun showLoading() {
        progress.visibility = View.VISIBLE
    }

    fun setViewStyle(isGrid: Boolean) = if (isGrid) i() else h()

    /** [list] picks the list layout (else the grid); [hideLayoutButtons] hides the list/grid buttons. */
    fun setListMode(list: Boolean, hideLayoutButtons: Boolean) {
        if (list) h() else i()
        val visibility = if (hideLayoutButtons) View.GONE else View.VISIBLE
        w?.visibility = visibility
        x?.visibility = visibility
    }

    fun setFilterVisible(visible: Boolean) {
        filterView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun hideFilterAndSort(hideFilter: Boolean, hideSort: Boolean) {
        filterView.visibility = if (hideFilter) View.GONE else View.VISIBLE
        sortView?.visibility = if (hideSort) View.GONE else View.VISIBLE
    }

    /** Marks the filter and sort buttons as applied or not. */
    fun updateFilterSortState(filterApplied: Boolean, sortApplied: Boolean) {
        filterView.text = if (filterApplied) "Filter \u2022" else "Filter"
        (sortView as? TextView)?.text = if (sortApplied) "Sort \u2022" else "Sort"
    }

    fun e(id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    /** Switches to the list layout. */
    fun h() {
        v = false
        recycler.layoutManager = LinearLayoutManager(context)
        adapter.notifyDataSetChanged()
    }

    /** Switches to the grid layout. */
    fun i() {
        v = true
        recycler.layoutManager = GridLayoutManager(context, 2)
        adapter.notifyDataSetChanged()
    }

    private fun layoutButton(icon: Int, description: String, onClick: () -> Unit) = ImageView(context).apply {
        setImageDrawable(e(icon))
        contentDescription = description
        val pad = context.dp(8f)
        setPadding(pad, pad, pad, pad)
        setOnClickListener { onClick() }
    }

    /**
     * The cards' cart controls: a card's quantity change goes to the screen as an add to cart with
     * the new quantity (0 takes the product out of the cart).
     */
    private val cartControls = CartAdapter(context, QuantityChangeHandler { item, _, quantity ->
        item.cartQuantity = quantity ?: 0
        item.isInCart = item.cartQuantity > 0
        G?.onAddToCart(item, v, item.cartQuantity)
    })

    private inner class ProductAdapter : PagingDataAdapter<ProductItem, ProductAdapter.Holder>(Diff) {

        inner class Holder(
            root: View,
            val image: ImageView,
            val name: TextView,
            val price: TextView,
            val oldPrice: TextView,
            val cart: CartAdapter.CartViewHolder
        ) : RecyclerView.ViewHolder(root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val context = parent.context
            val root = context.vertical().apply {
                val pad = context.dp(8f)
                setPadding(pad, pad, pad, pad)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            val image = ImageView(context).apply { adjustViewBounds = true }
            val name = context.label(15f, bold = true)
            val prices = context.horizontal()
            val price = context.label(14f)
            val oldPrice = context.label(13f).apply {
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                setPadding(context.dp(8f), 0, 0, 0)
            }
            prices.addView(price)
            prices.addView(oldPrice)
            val add = context.textButton("Add to cart") {}
            val stepper = context.horizontal()
            val minus = context.textButton("\u2212", "Remove one") {}
            val quantity = context.label(14f)
            val plus = context.textButton("+", "Add one") {}
            stepper.addView(minus)
            stepper.addView(quantity)
            stepper.addView(plus)
            root.addView(image, LayoutParams(LayoutParams.MATCH_PARENT, context.dp(120f)))
            root.addView(name)
            root.addView(prices)
            root.addView(add)
            root.addView(stepper)
            return Holder(root, image, name, price, oldPrice, CartAdapter.CartViewHolder(root, add, stepper, quantity, plus, minus))
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = getItem(position) ?: return
            holder.image.scaleType = if (item.centerCropImages) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
            holder.image.loadUrl(item.imageUrl)
            holder.name.text = plain(item.name)
            val current = shownPrice(item.salePrice, item.salePriceAmount)
            val regular = shownPrice(item.regularPrice, item.regularPriceAmount)
            holder.price.text = current.ifEmpty { item.date.orEmpty() }
            holder.oldPrice.text = if (regular != current) regular else ""
            holder.oldPrice.visibility = if (holder.oldPrice.text.isEmpty()) View.GONE else View.VISIBLE
            bindCart(holder.cart, item)
            holder.itemView.setOnClickListener { G?.onItemClick(item) }
        }

        /** The add button until the product is in the cart, then its quantity with + and −. */
        private fun bindCart(cart: CartAdapter.CartViewHolder, item: ProductItem) {
            val inCart = item.showAddToCart && item.isInCart && item.cartQuantity > 0
            cart.addToCartButton.visibility = if (item.showAddToCart && !inCart) View.VISIBLE else View.GONE
            cart.quantityContainer.visibility = if (inCart) View.VISIBLE else View.GONE
            cart.quantityText.visibility = View.VISIBLE
            cart.incrementButton.visibility = View.VISIBLE
            cart.decrementButton.visibility = View.VISIBLE
            cart.quantityText.text = item.cartQuantity.toString()
            cart.addToCartButton.setOnClickListener {
                G?.onAddToCart(item, v, 1)
                // In the list layout the screen opens the product instead of adding it.
                if (v) {
                    item.isInCart = true
                    item.cartQuantity = 1
                    bindCart(cart, item)
                }
            }
            cart.incrementButton.setOnClickListener(QuantityIncrementListener(cart, item, cartControls, 0))
            cart.decrementButton.setOnClickListener { view ->
                QuantityDecrementListener(cart, cartControls, item, 0).onClick(view)
                if (item.cartQuantity == 0) bindCart(cart, item)
            }
        }
    }

    /**
     * A price as the app hands it: its shown text (the amount field, in the store's format) when
     * the app gives one, else the price field itself; nothing when the price is empty.
     */
    private fun shownPrice(price: String?, shown: String?): String =
        if (price.isNullOrEmpty()) "" else shown ?: price

    private object Diff : DiffUtil.ItemCallback<ProductItem>() {
        override fun areItemsTheSame(oldItem: ProductItem, newItem: ProductItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: ProductItem, newItem: ProductItem) = oldItem === newItem
    }

    companion object {
        /** Kept for the layout buttons' handlers, which read it. */
        @JvmField
        var M: Int = 0
    }
}
