package com.peldeno.app220990.network.models.defaultData

/**
 * One connected store: app and user ids, name, icon, client id and secret, country, store URL and
 * the is_parent flag. It also holds Int show flags for the icon, name, country flag, country name
 * and site URL.
 */
data class MultisiteConnectedStore(
    val app_id: Int? = 0,
    val user_id: Int? = 0,
    val app_name: String? = "",
    val app_icon_image: String? = "",
    val client_id: String? = "",
    val client_secret: String? = "",
    val country_iso: String = "",
    val country_name: String? = "",
    val store_url: String = "",
    val is_parent: Int? = 0,
    val show_app_icon: Int? = 0,
    val show_app_name: Int? = 0,
    val show_country_flag: Int? = 0,
    val show_country_name: Int? = 0,
    val show_site_url: Int? = 0
)
