/*
 * Auto-renew flag plus an optional next renewal date, kept as unparsed text.
 */
package com.talnemex.v3.dto.subscriptions

import com.google.gson.annotations.SerializedName

class AutorenewDto(
    val autorenewable: Boolean,
    @SerializedName("next_renew_date")
    val nextRenewDate: String?
)
