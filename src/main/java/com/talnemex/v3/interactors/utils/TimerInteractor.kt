/*
 * Emits 0, 1, 2 and so on, one per interval (one second by default), until unsubscribed. The first
 * tick comes after one interval, and ticks are delivered on the IO scheduler.
 */
package com.talnemex.v3.interactors.utils

import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import rx.Observable
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class TimerInteractor(val interval: Long = 1L, val unit: TimeUnit = TimeUnit.SECONDS) : ObservableInteractor<Long, NoParams> {
    override fun interact(params: NoParams): Observable<Long> = Observable.interval(interval, unit)
            .observeOn(Schedulers.io())
}
