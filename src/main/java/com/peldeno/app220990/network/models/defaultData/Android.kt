package com.peldeno.app220990.network.models.defaultData

/**
 * Banner settings per screen for the first monetization version: a toggle and its ads.
 */
data class Android(
    val blog_lists_page_toggle: Int? = null,
    val blog_lists_page_ads: List<CartPageAd>? = null,
    val cart_page_toggle: Int? = null,
    val cart_page_ads: List<CartPageAd>? = null,
    val dashboard_page_toggle: Int? = null,
    val dashboard_page_ads: List<CartPageAd>? = null,
    val page_lists_toggle: Int? = null,
    val page_lists_ads: List<CartPageAd>? = null,
    val product_categories_page_toggle: Int? = null,
    val product_categories_page_ads: List<CartPageAd>? = null,
    val product_detail_page_toggle: Int? = null,
    val product_detail_page_ads: List<CartPageAd>? = null,
    val product_list_page_toggle: Int? = null,
    val product_lists_page_ads: List<CartPageAd>? = null
)
