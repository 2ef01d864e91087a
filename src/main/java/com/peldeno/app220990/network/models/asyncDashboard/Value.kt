package com.peldeno.app220990.network.models.asyncDashboard

import com.peldeno.app220990.network.models.postsData.Title
import java.io.Serializable

/**
 * A dashboard value: a product (or variation), or the target of a banner or link section.
 */
data class Value(
    var id: Int = 0,
    val name: String? = "",
    val type: String = "",
    val permalink: String? = "",
    val description: String? = "",
    val short_description: String? = "",
    val sku: String? = "",
    val status: String? = null,
    val ams_price_to_display: String? = "",
    val price: String? = "",
    val regular_price: String? = "",
    val sale_price: String? = "",
    val on_sale: Boolean = false,
    val purchasable: Any? = null,
    val featured: Boolean? = null,
    val stock_status: String? = "",
    val stock_quantity: Int? = 0,
    val manage_stock: Any? = null,
    var parent_id: Int? = null,
    val parent: Int? = null,
    val average_rating: String? = "",
    val rating_count: Int? = 0,
    val button_text: String? = "",
    val external_url: String = "",
    val sold_individually: Boolean = false,
    val ams_product_discount_percentage: Double = 0.0,
    val ams_default_variation_id: Int? = 0,
    val images: ArrayList<Image> = arrayListOf(),
    val attributes: List<Attribute>? = null,
    val default_attributes: List<DefaultAttribute>? = null,
    val categories: List<Category>? = null,
    val variations: List<Int>? = null,
    val related_ids: List<Int>? = null,
    val meta_data: List<MetaData>? = null,
    val target_url: String? = "",
    val image: Image? = null,
    val image_src: String? = "",
    // Posts, pages and blog categories in blog and page sections
    val title: Title = Title(),
    val link: String? = "",
    val slug: String? = "",
    val date: String? = "",
    val featured_image_src: String? = ""
) : Serializable
