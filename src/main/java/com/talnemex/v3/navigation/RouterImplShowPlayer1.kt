/*
 * Fills a navigation Bundle: invoking this one-argument function stores the held ContentIdentity
 * as a Serializable under the key "item".
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.ContentIdentity
import kotlin.jvm.internal.Lambda

internal class RouterImplShowPlayer1(private val content: ContentIdentity) : Lambda<Unit>(1),
    Function1<Bundle, Unit> {
    override operator fun invoke(bundle: Bundle) {
        bundle.putSerializable("item", content)
    }
}
