/*
 * A product's images as dashboard Image entries, with selectedImage defaulting to 0 and the list
 * to empty.
 */
package com.peldeno.app220990.network.models.productDetail

import com.peldeno.app220990.network.models.asyncDashboard.Image

data class ProductDetailsImageModel(
    val selectedImage: Int = 0,
    val imagesList: ArrayList<Image> = arrayListOf()
)
