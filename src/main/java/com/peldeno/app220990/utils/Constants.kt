package com.peldeno.app220990.utils

/** Keys of the fragment result a checkout address screen hands back. */
object Constants {
    const val BILLING_FRAGMENT_RESULT_CONST = "billing_fragment_result"
    const val BILLING_INFO_CONST = "billing_info"
}
