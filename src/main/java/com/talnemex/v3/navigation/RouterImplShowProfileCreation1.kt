/*
 * Each invocation builds a fresh ProfileItem from createNew, applies withSwitchCode with the
 * possibly null code, and stores the result under "item".
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.ProfileItem
import kotlin.jvm.internal.Lambda

internal class RouterImplShowProfileCreation1(private val bindToSwitchCode: String?) : Lambda<Unit>(1),
    Function1<Bundle, Unit> {
    override operator fun invoke(bundle: Bundle) {
        bundle.putSerializable("item", ProfileItem.Companion.createNew().withSwitchCode(bindToSwitchCode))
    }
}
