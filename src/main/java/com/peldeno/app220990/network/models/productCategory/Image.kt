/*
 * A category image's source, empty by default; both category models use it.
 */
package com.peldeno.app220990.network.models.productCategory

data class Image(
    val src: String? = ""
)
