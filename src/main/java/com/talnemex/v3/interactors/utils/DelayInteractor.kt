/*
 * Completes, with no items, after the given delay on the computation scheduler. Because the
 * Completable is cold, the delay counts from each subscription, not from construction.
 */
package com.talnemex.v3.interactors.utils

import com.talnemex.mvp.interactors.CompletableInteractor
import com.talnemex.mvp.interactors.NoParams
import rx.Completable
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class DelayInteractor(val delay: Long, val unit: TimeUnit) : CompletableInteractor<NoParams> {
    override fun interact(params: NoParams): Completable = Completable.complete()
            .delay(delay, unit)
            .subscribeOn(Schedulers.computation())
}
