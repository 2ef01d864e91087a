package com.peldeno.app220990.network.models.defaultData

/**
 * One support module: an Int status and its URL, which defaults to null.
 */
data class SupportModule(
    val module_status: Int? = 0,
    val module_url: String? = null
)
