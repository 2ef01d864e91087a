/*
 * Describes one cart page ad unit with four non-null string fields, each defaulting to empty.
 */
package com.peldeno.app220990.network.models.defaultData

import java.io.Serializable

/**
 * This is a plain class, not a data class, so equals compares references; Serializable allows Java
 * serialization.
 */
class CartPageAd(
    val ad_unit_id: String = "",
    val ad_position: String = "",
    val ad_type: String = "",
    val ad_size: String = ""
):Serializable
