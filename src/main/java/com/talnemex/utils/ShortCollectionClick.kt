/*
 * Builds a click handler that opens details for the clicked short collection item.
 */
package com.talnemex.utils

import com.talnemex.v3.items.ShortCollectionItem
import com.talnemex.v3.navigation.Router

internal fun ShortCollectionClick(router: Router): (ShortCollectionItem) -> Unit = { it: ShortCollectionItem -> router.showCollectionDetails(it) }
