/*
 * Fills a navigation Bundle with the held PromoCodeItem under "promo_description", the same key
 * the product-details arguments use.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.PromoCodeItem
import kotlin.jvm.internal.Lambda

internal class RouterImplShowPromoProducts1(private val promo: PromoCodeItem) : Lambda<Unit>(1),
    Function1<Bundle, Unit> {
    override operator fun invoke(bundle: Bundle) {
        bundle.putSerializable("promo_description", promo)
    }
}
