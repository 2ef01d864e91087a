/*
 * A language's names and codes, with checked as its only mutable flag.
 */
package com.peldeno.app220990.network.models.customerLanguage

data class CustomerLanguageModel(
    val name: String = "",
    val title: String = "",
    val code: String = "",
    val systemCode: String = "",
    var checked: Boolean = false
)
