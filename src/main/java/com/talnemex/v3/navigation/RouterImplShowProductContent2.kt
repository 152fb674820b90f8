/*
 * When invoked with a Bundle, this function object stores the held NamedItem as a Serializable
 * under the key "product".
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.NamedItem
import kotlin.jvm.internal.Lambda

internal class RouterImplShowProductContent2(private val product: NamedItem) : Lambda<Unit>(1),
    Function1<Bundle, Unit> {
    override operator fun invoke(bundle: Bundle) {
        bundle.putSerializable("product", product)
    }
}
