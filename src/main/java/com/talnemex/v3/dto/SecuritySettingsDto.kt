/*
 * Two Gson-mapped flags: whether parental control and the security PIN are enabled.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class SecuritySettingsDto(
    @SerializedName("parental_control")
    val parentalControlEnabled: Boolean,
    @SerializedName("security_pin")
    val pinEnabled: Boolean
)
