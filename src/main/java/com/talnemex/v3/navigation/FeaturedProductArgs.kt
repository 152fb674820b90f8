/*
 * Stores the full featured product item in a Bundle as a Serializable under "featured_product".
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.FeaturedProductFullItem

internal class FeaturedProductArgs(private val item: FeaturedProductFullItem) : ((Bundle) -> Unit) {
    override fun invoke(bundle: Bundle) = bundle.putSerializable("featured_product", item)
}
