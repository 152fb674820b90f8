package com.talnemex.v3.interactors.phoneCall

import com.talnemex.api.ApiAuth
import com.talnemex.mvp.interactors.CompletableInteractor
import com.talnemex.mvp.interactors.NoParams
import java.util.concurrent.TimeUnit
import rx.Completable
import rx.Observable

/**
 * Checks every [interval] whether a password reset by confirmation phone call has been made or not.
 * Completes without error when password reset is made.
 * Errors from the Api are being passed through.
 */
class WaitUntilApiResetPhoneCallInteractor(val phone: String, val interval: Long = 5, val unit: TimeUnit = TimeUnit.SECONDS) : CompletableInteractor<NoParams> {
    /**
     * The first check waits one interval. A tick cancels the previous unfinished request, so
     * responses slower than the interval are never seen; any API error ends the wait.
     */
    override fun interact(params: NoParams): Completable =
            Observable.interval(interval, unit)
                    .switchMap { ApiAuth().validatePasswordResetCall(phone) }
                    .filter { it.data.allowed }
                    .first()
                    .toSingle()
                    .toCompletable()
}
