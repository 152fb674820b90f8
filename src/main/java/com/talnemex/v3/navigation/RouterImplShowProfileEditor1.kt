/*
 * Fills a navigation Bundle by storing the held ProfileItem as a Serializable under the key "item"
 * when invoked.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.ProfileItem
import kotlin.jvm.internal.Lambda

internal class RouterImplShowProfileEditor1(private val profile: ProfileItem) : Lambda<Unit>(1),
    Function1<Bundle, Unit> {
    override operator fun invoke(bundle: Bundle) {
        bundle.putSerializable("item", profile)
    }
}
