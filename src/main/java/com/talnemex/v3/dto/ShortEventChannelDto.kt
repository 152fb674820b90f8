/*
 * A minimal channel record with id and name, plus nullable catchup availability and images.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class ShortEventChannelDto(
    val id: String,
    val name: String,
    @SerializedName("catchup_availability")
    val catchupAvailability: CatchupAvailabilityDto?,
    val images: List<ImageDto>?
)
