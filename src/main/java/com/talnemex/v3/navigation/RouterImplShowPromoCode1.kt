/*
 * Stores the possibly null code string under "code" through putSerializable; a null is written as
 * is.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import kotlin.jvm.internal.Lambda

internal class RouterImplShowPromoCode1(private val code: String?) : Lambda<Unit>(1),
    Function1<Bundle, Unit> {
    override operator fun invoke(bundle: Bundle) {
        bundle.putSerializable("code", code)
    }
}
