/*
 * Holds account contact details, and each field defaults to an empty string.
 */
package com.talnemex.v3.items

data class AccountInfo(
        val email: String = "",
        val country: String = "",
        val postcode: String = "",
        val address: String = "",
        val city: String = ""
)
