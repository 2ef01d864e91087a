/*
 * The rendered title of a listed post, separate from the detail response's Title.
 */
package com.peldeno.app220990.network.models.postsData

data class Title(
    val rendered: String? = ""
)
