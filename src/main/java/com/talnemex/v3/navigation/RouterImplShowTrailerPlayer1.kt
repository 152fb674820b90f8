/*
 * Fills a navigation Bundle by storing the held TrailerItem as a Serializable under the key "item"
 * when invoked.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.TrailerItem
import kotlin.jvm.internal.Lambda

internal class RouterImplShowTrailerPlayer1(private val trailer: TrailerItem) : Lambda<Unit>(1),
    Function1<Bundle, Unit> {
    override operator fun invoke(bundle: Bundle) {
        bundle.putSerializable("item", trailer)
    }
}
