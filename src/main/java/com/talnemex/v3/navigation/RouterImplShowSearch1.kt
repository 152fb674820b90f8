/*
 * Puts the possibly null search query into the Bundle under the key "query" when invoked.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import kotlin.jvm.internal.Lambda

internal class RouterImplShowSearch1(private val query: String?) : Lambda<Unit>(1),
    Function1<Bundle, Unit> {
    override operator fun invoke(bundle: Bundle) {
        bundle.putString("query", query)
    }
}
