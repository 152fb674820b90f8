/*
 * Puts the possibly null query under "query", the same key and shape as the search arguments.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import kotlin.jvm.internal.Lambda

internal class RouterImplShowSeriesSearchResult1(private val query: String?) : Lambda<Unit>(1),
    Function1<Bundle, Unit> {
    override operator fun invoke(bundle: Bundle) {
        bundle.putString("query", query)
    }
}
