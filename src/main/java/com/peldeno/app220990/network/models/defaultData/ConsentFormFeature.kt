package com.peldeno.app220990.network.models.defaultData

/**
 * Consent form feature: an Int status and the form's data.
 */
data class ConsentFormFeature(
    val status: Int? = 0,
    val data: ConsentFormData? = null
)
