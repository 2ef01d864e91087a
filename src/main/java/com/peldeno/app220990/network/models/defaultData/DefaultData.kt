package com.peldeno.app220990.network.models.defaultData

/**
 * The app's default data: theme, endpoint routes, store and asset locations.
 */
data class DefaultData(
    val theme: Theme? = null,
    var api_version_info: ApiVersionInfo? = null,
    val api_v2_status: Int? = 0,
    val api_v1_baseurl: String? = null,
    val api_v2_baseurl: String? = null,
    val app_id: Int? = 0,
    val user_id: Int? = 0,
    val app_name: String = "",
    val aws_url: String? = "",
    val aws_directory: AwsDirectory? = null,
    val currency: String? = "",
    val language: String? = "",
    val currency_symbol: String? = "",
    val store_url: String? = "",
    val consumer_key: String? = "",
    val consumer_secret: String? = "",
    val service: Int? = 0,
    val store_authorization: Int? = 0,
    val isQRScanOrderOn: Boolean? = false,
    val isStoreVendor: Boolean? = false,
    val ams_users_can_register: Boolean = false,
    val account_settings: List<AccountSetting>? = null,
    val active_plugins: List<ActivePlugin> = emptyList(),
    val multisite_connected_stores: List<MultisiteConnectedStore>? = null
)
