/*
 * Wraps one optional code string; PaymentDto holds it as errorReason.
 */
package com.talnemex.v3.dto.subscriptions

class PaymentErrorReasonDto(val code: String?)
