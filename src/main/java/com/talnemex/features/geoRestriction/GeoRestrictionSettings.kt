/*
 * Holds the text, flags and optional link shown on the geo-restriction screen.
 */
package com.talnemex.features.geoRestriction

import android.text.Spanned

data class GeoRestrictionSettings(
    val useFeedback: Boolean,
    val allowVipAccess: Boolean,
    val title: Spanned,
    val subtitle: String,
    val internationalVersionLink: String?
)
