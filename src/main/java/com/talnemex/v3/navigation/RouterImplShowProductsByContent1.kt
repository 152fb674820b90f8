/*
 * Fills a navigation Bundle by storing the held PlayableContentInfo as a Serializable under the
 * key "item" each time it is invoked.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.PlayableContentInfo
import kotlin.jvm.internal.Lambda

internal class RouterImplShowProductsByContent1(private val content: PlayableContentInfo) :
    Lambda<Unit>(1), Function1<Bundle, Unit> {
    override operator fun invoke(bundle: Bundle) {
        bundle.putSerializable("item", content)
    }
}
