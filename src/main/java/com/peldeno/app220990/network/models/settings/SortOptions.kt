package com.peldeno.app220990.network.models.settings

import java.io.Serializable

/**
 * The sort labels of the store's catalogue setting.
 */
data class SortOptions(
    val date: String? = "",
    val menu_order: String? = "",
    val popularity: String? = "",
    val price: String? = "",
    val price_desc: String? = "",
    val rating: String? = ""
) : Serializable
