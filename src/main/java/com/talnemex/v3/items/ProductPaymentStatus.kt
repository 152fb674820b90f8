/*
 * Possible results of a product payment attempt: SUCCESS or another state the caller must handle.
 */
package com.talnemex.v3.items

enum class ProductPaymentStatus {
    NEED_AUTH,
    NEED_SHOW_DETAILS,
    NEED_SHOW_METHODS,
    NEED_SHOW_INDIRECT_PAYMENT,
    ACCEPTANCE_REQUIRED,
    NEED_FILL_PROFILE,
    PAYMENT_ALREADY_IN_PROGRESS,
    PIN_CHECK_REQUIRED,
    SUCCESS
}
