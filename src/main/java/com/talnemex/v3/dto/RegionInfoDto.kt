/*
 * Wraps an optional region identifier read from the "region_uid" JSON key.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class RegionInfoDto(
    @SerializedName("region_uid")
    val uid: String?
)
