/*
 * Declares the title and optional icon that a settings page entry exposes.
 */
package com.talnemex.v3.items

import android.graphics.drawable.Drawable

interface SettingsPageItemBase {
    val icon: Drawable?
    val title: String
}
