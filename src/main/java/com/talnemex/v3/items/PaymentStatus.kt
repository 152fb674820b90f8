/*
 * Models a payment's state as a closed, serializable set of cases. fromPayment maps a PaymentDto
 * to Pending, Error or Subscribed, and error codes map to ErrorReason values whose string
 * resources hold the message text.
 */
package com.talnemex.v3.items

import com.talnemex.lib.R
import com.talnemex.v3.dto.subscriptions.PaymentDto
import java.io.Serializable

sealed class PaymentStatus : Serializable {

    class Pending(val planId: String) : PaymentStatus()

    object Subscribed : PaymentStatus()

    object Idle : PaymentStatus()

    class Error(val reason: ErrorReason = ErrorReason.UNKNOWN) : PaymentStatus()

    enum class ErrorReason(
        val textRes: Int
    ) {
        UNKNOWN(R.string.payment_error),
        INVALID_MSISDN(R.string.payment_error_invalid_msisdn),
        FORBIDDEN_MSISDN(R.string.payment_error_forbidden_msisdn),
        INSUFFICIENT_FUNDS(R.string.payment_error_insufficient_funds),
        OPERATION_FORBIDDEN(R.string.payment_error_operation_forbidden)
    }

    companion object {
        /**
         * The pending check runs first, so a DTO flagged both pending and error yields Pending; a
         * payment that is neither counts as Subscribed, and Idle is never returned here.
         */
        fun fromPayment(dto: PaymentDto, planId: String): PaymentStatus = when {
            dto.isPending -> Pending(planId)
            dto.isError -> Error(parseErrorReason(dto.errorReason?.code))
            else -> Subscribed
        }

        /**
         * Codes are lowercased before matching, so "INVALID_MSISDN" matches too; a null or
         * unrecognised code gives UNKNOWN.
         */
        private fun parseErrorReason(reasonCode: String?) = when (reasonCode?.toLowerCase()) {
            "invalid_msisdn" -> ErrorReason.INVALID_MSISDN
            "forbidden_msisdn" -> ErrorReason.FORBIDDEN_MSISDN
            "insufficient_funds" -> ErrorReason.INSUFFICIENT_FUNDS
            "operation_forbidden" -> ErrorReason.OPERATION_FORBIDDEN
            else -> ErrorReason.UNKNOWN
        }
    }
}
