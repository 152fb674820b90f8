/*
 * Lists the content markers with their label text, background and text color resources, and binds
 * a marker, or its absence, to a TextView.
 */
package com.talnemex.v3.items

import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.lib.R

/**
 * A label the server puts on a content item, by key; an unknown key shows no marker.
 */
enum class Marker(
        val key: String,
        @StringRes val nameRes: Int,
        @DrawableRes val backgroundRes: Int,
        @ColorRes val textColorRes: Int
) {
    NEW("new", R.string.marker_new, R.drawable.marker_new_background, R.color.marker_text_color),
    PREMIERE("premiere", R.string.marker_premiere, R.drawable.marker_premiere_background, R.color.marker_text_color),
    EXCLUSIVE("exclusive", R.string.marker_exclusive, R.drawable.marker_exclusive_background, R.color.marker_text_color)
}

/**
 * A null marker only hides the view. Otherwise the text, background and color are all rewritten
 * before the view is shown, so a view reused for another item keeps nothing from its last marker.
 */
internal fun Marker?.bind(view: TextView) {
    if (this == null) {
        view.setVisible(false)
    } else {
        view.text = view.context.getString(nameRes)
        view.setBackgroundResource(backgroundRes)
        // setTextColor takes a color value, not a resource id, so the resource is first resolved
        // against the view's context.
        view.setTextColor(ContextCompat.getColor(view.context, textColorRes))
        view.setVisible(true)
    }
}
