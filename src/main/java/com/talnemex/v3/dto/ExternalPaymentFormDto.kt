/*
 * Holds external payment form data; plan_id maps to planId, and the other keys match their
 * property names.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class ExternalPaymentFormDto(
        val url: String,
        @SerializedName("plan_id")
        val planId: String,
        val username: String,
        val externalBrowser: Boolean)
