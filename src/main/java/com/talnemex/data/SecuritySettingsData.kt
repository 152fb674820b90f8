/*
 * Gson maps the parental_control and security_pin JSON fields onto two boolean flags.
 */
package com.talnemex.data

import com.google.gson.annotations.SerializedName

@Suppress("MemberVisibilityCanPrivate")
class SecuritySettingsData(
    @SerializedName("parental_control")
    val parentalControlEnabled: Boolean,
    @SerializedName("security_pin")
    val pinEnabled: Boolean
) {
}
