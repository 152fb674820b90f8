/*
 * Holds a payment method's nullable fields; Gson fills instructionsUrl from the instructions_url
 * JSON key.
 */
package com.talnemex.data.subscriptions

import com.google.gson.annotations.SerializedName

class PaymentMethodData (
    val id: String?,
    val type: String?,
    val last4: String?,
    val brand: String?,
    @SerializedName("instructions_url")
    val instructionsUrl: String?
)
