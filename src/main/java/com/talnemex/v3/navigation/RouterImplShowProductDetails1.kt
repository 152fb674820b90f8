/*
 * Always writes the id under "id", but adds the PromoCodeItem under "promo_description" only when
 * it is non-null, so a null promo leaves that key absent.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.PromoCodeItem
import kotlin.jvm.internal.Lambda

internal class RouterImplShowProductDetails1(private val id: String, private val promoCode: PromoCodeItem?) : Lambda<Unit>(1),
    Function1<Bundle, Unit> {
    override operator fun invoke(bundle: Bundle) {
        bundle.putString("id", id)
        promoCode?.let { bundle.putSerializable("promo_description", it) }
    }
}
