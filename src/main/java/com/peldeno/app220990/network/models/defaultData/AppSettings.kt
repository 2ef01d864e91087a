/*
 * Groups the app's settings sections, from social links and checkout to menus, posts and products;
 * each section is nullable and defaults to null.
 */
package com.peldeno.app220990.network.models.defaultData

data class AppSettings(
    val app_social_links: AppSocialLinks? = null,
    val checkout_settings: CheckoutSettings? = null,
    val cms_settings: CMSSettings? = null,
    val customer_information: CustomerInformation? = null,
    val general_settings: GeneralSettings? = null,
    val menu: Menu? = null,
    val bottom_menu: BottomMenu? = null,
    val post_settings: PostSettings? = null,
    val product_settings: ProductSettings? = null
)
