/*
 * Describes a launchable app for lists, with optional banner and icon images.
 */
package com.talnemex.v3.items

import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import com.talnemex.difflist.WithId

data class ApplicationItem(
    val info: ResolveInfo,
    val banner: Drawable?,
    val icon: Drawable?,
    val title: String,
    val isAppMarket: Boolean
) : WithId {
    /**
     * The package name serves as the list identity.
     */
    override val id: String = info.activityInfo.packageName
}
