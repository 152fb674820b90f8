/*
 * Waits until OfflineModeManager reports online, then loads the main page once; going offline
 * mid-load cancels that request through switchMap, and the null placeholder is filtered out before
 * first() completes.
 */
package com.talnemex.v3.interactors.pages

import com.talnemex.mvp.interactors.NoParams
import com.talnemex.utils.OfflineModeManager
import com.talnemex.v3.items.PageItem
import rx.Observable
import rx.Single

class GetMainPageWhenOnlineInteractor {
    private val getMainPage = GetMainPageInteractor()
    fun interact(): Single<PageItem> = OfflineModeManager.observeOffline()
            .switchMap { if (it) Observable.just<PageItem?>(null) else getMainPage.interact(NoParams()).toObservable() }
            .filter { it != null }
            .map { it!! }
            .first()
            .toSingle()
}
