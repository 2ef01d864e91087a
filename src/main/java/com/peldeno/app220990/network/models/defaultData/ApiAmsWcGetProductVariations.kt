/*
 * Serializable holder of the v1 and v2 routes and statuses for product variations.
 */
package com.peldeno.app220990.network.models.defaultData

import java.io.Serializable

data class ApiAmsWcGetProductVariations(
    val v1_route: String?="",
    val v1_status: Int?=0,
    val v2_route: String?="",
    val v2_status: String?=""
):Serializable
