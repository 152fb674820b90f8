/*
 * Fills a navigation Bundle with only the product taken from the held ContentByProductSegment,
 * under the key "item"; the rest of the segment is not stored.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.ContentByProductSegment
import kotlin.jvm.internal.Lambda

internal class RouterImplShowProductContent1(private val segment: ContentByProductSegment) :
    Lambda<Unit>(1), Function1<Bundle, Unit> {
    override operator fun invoke(bundle: Bundle) {
        bundle.putSerializable("item", segment.product)
    }
}
