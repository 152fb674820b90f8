/*
 * Describes one settings page entry: a key, a title, an optional icon and an optional arguments
 * Bundle.
 */
package com.talnemex.v3.items

import android.graphics.drawable.Drawable
import android.os.Bundle

data class SettingsPageItem(
    val key: String,
    override val title: String,
    override val icon: Drawable? = null,
    val args: Bundle? = null
) : SettingsPageItemBase
