/*
 * One nullable link string per social network, each defaulting to an empty string.
 */
package com.peldeno.app220990.network.models.defaultData

data class AppSocialLinks(
    val facebook: String? = "",
    val google: String? = "",
    val instagram: String? = "",
    val linkedin: String? = "",
    val pintrest: String? = "",
    val tumblr: String? = "",
    val twitter: String? = "",
    val youtube: String? = ""
)
