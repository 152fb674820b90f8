package com.talnemex.v3.interactors.phoneCall

import com.talnemex.api.ApiAuth
import com.talnemex.mvp.interactors.CompletableInteractor
import com.talnemex.mvp.interactors.NoParams
import java.util.concurrent.TimeUnit
import rx.Completable
import rx.Observable

/**
 * Checks every [interval] whether a confirmation phone call has been made or not.
 * Completes without error when confirmation is made.
 * Errors from the Api are being passed through.
 */
class WaitUntilApiConfirmPhoneCallInteractor(val phone: String, val interval: Long = 5, val unit: TimeUnit = TimeUnit.SECONDS) : CompletableInteractor<NoParams> {
    /**
     * The first check happens after one interval, not immediately. switchMap discards a check
     * still running when the next tick arrives, so a slow response longer than the interval never
     * completes.
     */
    override fun interact(params: NoParams): Completable =
            Observable.interval(interval, unit)
                    .switchMap { ApiAuth().checkUserConfirmed(phone) }
                    .filter { it.data.confirmed }
                    .first()
                    .toSingle()
                    .toCompletable()
}
