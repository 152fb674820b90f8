/*
 * Holds heartbeat settings: an optional URL and the JSON interval stored as intervalSec.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class HeartbeatDto(val url: String?, @SerializedName("interval") val intervalSec: Int)
