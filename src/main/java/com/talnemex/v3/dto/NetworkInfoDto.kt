/*
 * Holds network info read from JSON: an optional region_uid and an optional iptv_supported flag.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class NetworkInfoDto(
        @SerializedName("region_uid") val regionUid: String?,
        @SerializedName("iptv_supported") val isIptvSupported: Boolean?)
