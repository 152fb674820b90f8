/*
 * A rating tag within a rating system, plus a nullable may_be_inappropriate flag.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class CertificationRatingDto(
    val system: String?,
    val tag: String?,
    @SerializedName("may_be_inappropriate")
    val mayBeInappropriate: Boolean?
)
