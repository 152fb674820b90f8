/*
 * A payment awaiting confirmation; paymentId stays null for locally started payments.
 */
package com.talnemex.v3.entities.payments.pendings

class PendingPayment(
    val planId: String,
    val productId: String,
    val paymentId: String? = null
)
