package com.peldeno.app220990.network.models.defaultData

/**
 * Customer information block: a master flag plus three items, business email, business phone and
 * share app. Each item has an enable flag, title, value, icon and icon colour. All flags are Ints
 * defaulting to 0.
 */
data class CustomerInformation(
    val enable_customer_information_bool: Int? = 0,
    val enable_business_email_bool: Int? = 0,
    val business_email_title: String? = "",
    val business_email_value: String? = "",
    val business_email_icon: String? = "",
    val business_email_iconcolor: String? = "",
    val enable_business_phone_bool: Int? = 0,
    val business_phone_title: String? = "",
    val business_phone_value: String? = "",
    val business_phone_icon: String? = "",
    val business_phone_iconcolor: String? = "",
    val enable_share_app_bool: Int? = 0,
    val share_app_title: String? = "",
    val share_app_value: String? = "",
    val share_app_icon: String? = "",
    val share_app_iconcolor: String? = ""
)
