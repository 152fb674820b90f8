/*
 * Result of a finished pending payment: its product and an optional error status.
 */
package com.talnemex.v3.entities.payments.pendings

import com.talnemex.v3.items.PaymentStatus

class CompletedPending(val productId: String, val withError: PaymentStatus.Error?)
