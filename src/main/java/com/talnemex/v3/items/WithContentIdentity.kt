/*
 * Extends the diff-list id contract with a content identity value.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId

interface WithContentIdentity : WithId {
    val identity: ContentIdentity
}
