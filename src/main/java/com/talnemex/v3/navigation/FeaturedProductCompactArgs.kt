/*
 * Stores the compact featured product item under "featured_product_compact", a key distinct from
 * the one the full item uses.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.FeaturedProductCompactItem

internal class FeaturedProductCompactArgs(private val item: FeaturedProductCompactItem) :
    ((Bundle) -> Unit) {
    override fun invoke(bundle: Bundle) = bundle.putSerializable("featured_product_compact", item)
}
