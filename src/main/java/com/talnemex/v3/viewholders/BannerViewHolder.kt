/*
 * Shows one banner: a poster image with an optional title and subtitle laid over it on a shadow
 * strip. The constructor finds the views and sets the banner font once. Each bind then sets the
 * texts and image and shows the shadow strip only when there is text. For that strip it turns the
 * item's gravity enums into Android Gravity flags.
 */
package com.talnemex.v3.viewholders

import android.support.v7.widget.AppCompatTextView
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.visible
import com.talnemex.smartphone.R
import com.talnemex.utils.TypefaceManager
import com.talnemex.v3.items.ShortBannerItem
import com.talnemex.v3.items.ShortBannerItem.HorizontalBannerGravity
import com.talnemex.v3.items.ShortBannerItem.VerticalBannerGravity
import com.talnemex.widgets.BaseImageView

class BannerViewHolder(itemView: View, onItemClick: (ShortBannerItem) -> Unit) : TypedViewHolder<ShortBannerItem>(itemView, onItemClick) {
    private val poster = itemView.findViewById<BaseImageView>(R.id.poster)
    private val title = itemView.findViewById<AppCompatTextView>(R.id.title)
    private val subtitle = itemView.findViewById<AppCompatTextView>(R.id.subtitle)
    private val shadow: LinearLayout = itemView.findViewById(R.id.shadow)

    /**
     * Entries missing from either map, or a null gravity on the item, fall back to defaults in
     * bind: START horizontally and BOTTOM vertically.
     */
    private val verticalGravityMap = mapOf(
            VerticalBannerGravity.TOP to Gravity.TOP,
            VerticalBannerGravity.BOTTOM to Gravity.BOTTOM
    )
    private val horizontalGravityMap = mapOf(
            HorizontalBannerGravity.LEFT to Gravity.START,
            HorizontalBannerGravity.CENTER to Gravity.CENTER,
            HorizontalBannerGravity.RIGHT to Gravity.END
    )

    init {
        // The font name comes from a string resource; an empty value keeps the view's default
        // typeface.
        title.context.getString(R.string.banner_title_font)?.takeIf(String::isNotEmpty)?.let {
            title.typeface = TypefaceManager.get(it)
        }
    }

    override fun bind(item: ShortBannerItem) {
        title.text = item.title
        subtitle.text = item.subtitle
        poster.setImageEntity(item.poster)
        // The overlay shows when at least one of title or subtitle has text; if both are null or
        // empty, the gravity and background steps below are skipped.
        shadow.visible = !item.title.isNullOrEmpty() || !item.subtitle.isNullOrEmpty()
        if (shadow.visible) {
            // For example RIGHT becomes Gravity.END, while a null gravity becomes Gravity.START.
            title.gravity = item.horizontalGravity?.let { horizontalGravityMap[it] } ?: Gravity.START
            subtitle.gravity = item.horizontalGravity?.let { horizontalGravityMap[it] } ?: Gravity.START
            val verticalGravity = item.verticalGravity?.let { verticalGravityMap[it] } ?: Gravity.BOTTOM
            (shadow.layoutParams as? FrameLayout.LayoutParams)?.let {
                // Layout params are reassigned only when the gravity actually changes, so
                // rebinding an unchanged banner does not request a new layout.
                if (it.gravity != verticalGravity) {
                    it.gravity = verticalGravity
                    shadow.layoutParams = it
                }
            }
            // A TOP banner uses the inverted shadow drawable; BOTTOM or a null gravity uses the
            // regular one.
            shadow.setBackgroundResource(
                    if (item.verticalGravity == VerticalBannerGravity.TOP)
                        R.drawable.title_shadow_inverted
                    else
                        R.drawable.title_shadow
            )
        }
    }
}
