/*
 * Chat link texts and icon name, plus Int flags that show the link in profile and settings, both
 * defaulting to 0.
 */
package com.peldeno.app220990.network.models.defaultData

data class ChatSetting(
    val chatLinkTextInProfile: String? = "",
    val chatLinkIconNameInProfile: String? = "",
    val chatLinkTextInSettings: String? = "",
    val showChatLinkInProfile: Int? = 0,
    val showChatLinkInSettings: Int? = 0
)
