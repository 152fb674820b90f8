/*
 * Payment record whose status string decides whether it is pending or failed, with a success case
 * built locally.
 */
package com.talnemex.v3.dto.subscriptions

import com.google.gson.annotations.SerializedName
import com.talnemex.app.TvApplication
import com.talnemex.lib.R

class PaymentDto(
    val id: String,
    val amount: MoneyDto,
    val status: String?,
    @SerializedName("form_url")
    val formUrl: String?,
    @SerializedName("order_number")
    val orderNumber: String?,
    @SerializedName("error_reason")
    val errorReason: PaymentErrorReasonDto?
) {
    companion object {
        /**
         * Zero amount, current epoch millis as id, subscribe_for_free text; requires
         * TvApplication.getInstance().
         */
        fun generateSuccess(): PaymentDto = PaymentDto(
            System.currentTimeMillis().toString(),
            MoneyDto(0, TvApplication.getInstance().getString(R.string.subscribe_for_free)),
            "success",
            null,
            null,
            null)
    }

    /**
     * Exact match, so a null or any other status makes both checks false.
     */
    val isPending: Boolean get() = status == "pending"
    val isError: Boolean get() = status == "error"
}
