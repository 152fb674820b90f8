/*
 * Holds an access check for a resource: an allowed flag plus optional reason_object details.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class ExtendedAccessDto(
        val allowed: Boolean,
        @SerializedName("reason_object")
        val reason: AccessReasonDto?,
        val resource: ItemWithId
)
