/*
 * A SingleInteractor loading one ItemsChunk for given params; TItem is covariant.
 */
package com.talnemex.incremental.list.interfaces

import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.mvp.interactors.SingleInteractor

interface GetChunkInteractor<TParams, out TItem> : SingleInteractor<ItemsChunk<TParams, TItem>, TParams>
