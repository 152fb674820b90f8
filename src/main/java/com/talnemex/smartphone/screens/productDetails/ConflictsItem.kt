/*
 * List row holding optional conflict names under a fixed id.
 */
package com.talnemex.smartphone.screens.productDetails

import com.talnemex.difflist.WithId

data class ConflictsItem(
        val conflicts: List<String>?
) : WithId {
    override val id: String = "ConflictsItem"
}
