/*
 * Puts the chosen short collection item into a Bundle as a Serializable under "item".
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.ShortCollectionItem

internal class CollectionDetailsArgs(private val item: ShortCollectionItem) : ((Bundle) -> Unit) {
    override fun invoke(bundle: Bundle) = bundle.putSerializable("item", item)
}
