/*
 * Binds a featured product banner into an already inflated view. The constructor looks up the
 * background, title, subtitle and price views and wraps each child of the features container in a
 * FeatureHolder. show fills them from a FeaturedProductBannerItem. The layout fixes the number of
 * feature rows, and show matches banner features to those rows by index.
 */
package com.talnemex.v3.holders

import android.graphics.Bitmap
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.talnemex.kotlin.extensions.view.children
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.v3.items.FeaturedProductBannerItem
import com.talnemex.widgets.BaseImageView

class FeaturedProductBannerHolder(
        rootView: View,
        onBackgroundLoaded: ((Bitmap) -> Unit)? = null
) {
    private val background: BaseImageView = rootView.findViewById(R.id.backgroundImage)
    private val title: TextView = rootView.findViewById(R.id.title)
    private val subtitle: TextView = rootView.findViewById(R.id.subtitle)
    private val priceView: TextView = rootView.findViewById(R.id.price)
    /**
     * Builds one holder per child that exists at construction time, and each child must contain
     * R.id.label and R.id.icon.
     */
    private val features: List<FeatureHolder> = rootView.findViewById<LinearLayout>(R.id.featuresContainer)
            .children
            .map { root ->
                FeatureHolder(
                        root,
                        root.findViewById(R.id.label),
                        root.findViewById(R.id.icon)
                )
            }

    init {
        if (onBackgroundLoaded != null) {
            // Registered only when a callback is given; every loaded background bitmap is
            // forwarded to it.
            background.setBitmapLoadingListener { onBackgroundLoaded(it) }
        }
    }

    fun show(banner: FeaturedProductBannerItem, priceLabel: String? = null) {
        background.setImageEntity(banner.background)
        title.text = banner.title
        subtitle.text = banner.subtitle
        // A null priceLabel clears any earlier price text.
        priceView.text = priceLabel
        // Rows beyond the banner's feature count are hidden, and extra features get no row; for
        // example, 3 rows and 2 features fill rows 0 and 1 and hide row 2.
        features.forEachIndexed { index, holder ->
            val feature = banner.features.getOrNull(index)
            if (feature != null) {
                holder.icon.setImageEntity(feature.icon)
                holder.label.text = feature.name
            }
            holder.root.setVisible(feature != null)
        }
    }

    private class FeatureHolder(
            val root: View,
            val label: TextView,
            val icon: BaseImageView
    )
}
