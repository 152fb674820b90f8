/*
 * Wraps a content item so diff-list adapters can identify it by the content's own id.
 */
package com.talnemex.smartphone.screens.rentDetails

import com.talnemex.difflist.WithId
import com.talnemex.v3.items.ContentToPurchase

data class ContentToPurchaseWrapper(val content: ContentToPurchase) : WithId {
    override val id: String = content.id
}
