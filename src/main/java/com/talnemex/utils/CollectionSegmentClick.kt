/*
 * Builds a click handler that opens the details screen for the collection wrapped in the clicked
 * item.
 */
package com.talnemex.utils

import com.talnemex.v3.items.CollectionWithItems
import com.talnemex.v3.navigation.Router

internal fun CollectionSegmentClick(router: Router): (CollectionWithItems) -> Unit = { it: CollectionWithItems -> router.showCollectionDetails(it.collection) }
