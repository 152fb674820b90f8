/*
 * Holds an in-app validation result, pending only when status is exactly "pending".
 */
package com.talnemex.data.subscriptions

class InAppValidationData(val id: String, val status: String) {

    val isPending: Boolean get() = status == pending

    companion object {
        private const val pending = "pending"
    }
}
