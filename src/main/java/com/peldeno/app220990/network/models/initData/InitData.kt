/*
 * Holds the init_updated_at string, which is empty by default.
 */
package com.peldeno.app220990.network.models.initData

data class InitData(
    val init_updated_at: String? = ""
)
