/*
 * Loads the API page list once and shares it through RxSingleCache, turning DTOs into PageItem and
 * dropping any that fromDto maps to null. A successful load also stores the pages and the first
 * page's id, which the plain getters return without subscribing.
 */
package com.talnemex.cache

import com.talnemex.api.Api
import com.talnemex.app.TvApplication
import com.talnemex.lib.R
import com.talnemex.utils.RetryWithDelay
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.items.PageItem

import rx.Single

object ApiDefinedPagesCache {
    /**
     * Read from an integer resource when the object is first initialized.
     */
    private val defaultRetryCount = TvApplication.getInstance().resources.getInteger(R.integer.try_count_before_offline)

    /**
     * resetAfterError lets a later get retry loading after a failed load.
     */
    private val cache = RxSingleCache(resetAfterError = true,
            create = {
                Api().getPages()
                        .map { it.mapNotNull { PageItem.fromDto(it) } }
                        .doOnSuccess {
                            // An empty page list leaves the main page id null.
                            cachedMainPageId = it.firstOrNull()?.id
                            cachedPages = it
                        }
                        .retryWhen(RetryWithDelay(defaultRetryCount, 1000))
            }
    )

    fun get(): Single<List<PageItem>> = cache.get()

    /**
     * Written only in doOnSuccess, so both fields stay null until a load succeeds.
     */
    private var cachedMainPageId: String? = null
    private var cachedPages: List<PageItem>? = null

    fun getCachedMainPageId(): String? = cachedMainPageId
    fun getCachedPages(): List<PageItem>? = cachedPages
}
