/*
 * Builds security settings from a DTO, where a boolean resource can force parental control on and
 * lock it.
 */
package com.talnemex.v3.items

import android.content.res.Resources
import com.talnemex.lib.R
import com.talnemex.v3.dto.SecuritySettingsDto

data class SecuritySettings(
    val parentalControlEnabled: Boolean,
    val pinEnabled: Boolean,
    val parentalControlChangeSupported: Boolean
) {
    companion object {
        fun from(dto: SecuritySettingsDto, resources: Resources): SecuritySettings {
            val isParentalControlsAlwaysOn =
                resources.getBoolean(R.bool.security_parental_control_always_on)
            // When the resource is true, parental control reads as enabled whatever the DTO says,
            // and changing it is reported as unsupported.
            return SecuritySettings(
                isParentalControlsAlwaysOn || dto.parentalControlEnabled,
                dto.pinEnabled,
                !isParentalControlsAlwaysOn
            )
        }
    }
}
