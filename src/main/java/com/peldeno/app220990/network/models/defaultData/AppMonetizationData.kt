package com.peldeno.app220990.network.models.defaultData

/**
 * The saved app_monetization_data list, sorted by ad_position.
 */
class AppMonetizationData : ArrayList<AppMonetizationDataItem>()
