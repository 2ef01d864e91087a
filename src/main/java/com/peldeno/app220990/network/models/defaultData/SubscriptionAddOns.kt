package com.peldeno.app220990.network.models.defaultData

/**
 * Groups the add-on features: consent form, customer support modules, language support and
 * multisite support, each nullable.
 */
data class SubscriptionAddOns(
    val consent_form_feature: ConsentFormFeature? = null,
    val customer_support_modules: CustomerSupportModules? = null,
    val language_support_feature: LanguageSupportFeature? = null,
    val multisite_support_feature: MultisiteSupportFeature? = null
)
