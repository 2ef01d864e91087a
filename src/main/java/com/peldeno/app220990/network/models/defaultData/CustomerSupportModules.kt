package com.peldeno.app220990.network.models.defaultData

/**
 * Support feature: a status, the chat settings and the list of support modules.
 */
data class CustomerSupportModules(
    val status: Int? = 0,
    val chatSetting: ChatSetting? = null,
    val data: List<SupportModule>? = null
)
