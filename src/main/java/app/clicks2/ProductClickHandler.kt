package app.clicks2

import com.appmysite.baselibrary.custompost.ProductItem

/** What a product card does when tapped. */
class ProductClickHandler(@JvmField val onItemClick: (ProductItem) -> Unit)
