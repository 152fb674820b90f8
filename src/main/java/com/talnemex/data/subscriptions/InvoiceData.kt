/*
 * Holds an invoice identifier as a single non-null string.
 */
package com.talnemex.data.subscriptions

class InvoiceData (
    val id: String
)
