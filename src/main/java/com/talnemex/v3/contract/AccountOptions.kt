/*
 * Holds the optional phone and availability flags an account view shows; manage-account defaults
 * to available.
 */
package com.talnemex.v3.contract

class AccountOptions(
        val phone: String?,
        val subscriptionsAvailable: Boolean,
        val myCardsAvailable: Boolean,
        val manageAccountAvailable: Boolean = true
)
