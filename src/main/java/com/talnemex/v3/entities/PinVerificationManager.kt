/*
 * Records when the server last accepted a PIN and treats that PIN as fresh for ten minutes
 * afterwards. Each successful verifyPin and each reset writes the timestamp and pushes it into a
 * subject. That timestamp drives both a synchronous freshness check and a stream that turns back
 * to requiring a PIN once the window lapses.
 */
package com.talnemex.v3.entities

import com.talnemex.api.ApiUser
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Single
import rx.subjects.BehaviorSubject

object PinVerificationManager {
    private var lastPinVerification: Long = 0L
    private var pinValidationSkippingInterval: Long = TimeUnit.MINUTES.toMillis(10)

    /**
     * Replays the latest timestamp to each new subscriber, so observers start from the current
     * state.
     */
    private val lastPinVerificationSubject = BehaviorSubject.create(lastPinVerification)

    fun verifyPin(pin: String): Single<Boolean> = ApiUser().validatePin(pin)
        .toSingle()
        .map { it.data.valid }
        .doOnSuccess {
            // Only a valid PIN restarts the window. A false result keeps the earlier timestamp.
            if (it) {
                lastPinVerification = System.currentTimeMillis()
                lastPinVerificationSubject.onNext(lastPinVerification)
            }
        }

    fun reset() {
        lastPinVerification = 0
        lastPinVerificationSubject.onNext(lastPinVerification)
    }

    /**
     * Example: verified at 1000 ms, it stays fresh through 601000 ms. After reset, 0 plus 600000
     * lies in the past.
     */
    fun isPinVerifiedRecently() = lastPinVerification + pinValidationSkippingInterval >= System.currentTimeMillis()

    fun observeIsPinCheckRequiredForParentalControl() = SecurityManager.observeSecuritySettings()
        .switchMap {
            // switchMap drops the pending timer whenever settings change.
            if (it != null && it.pinEnabled && it.parentalControlEnabled) {
                observeIsPinVerifiedRecently().map { !it }
            } else {
                Observable.just(false)
            }
        }

    // Emits true right away, then false once the skipping interval since the last verification runs out
    private fun observeIsPinVerifiedRecently() = lastPinVerificationSubject
        .switchMap {
            val expiresIn = it + pinValidationSkippingInterval - System.currentTimeMillis()
            if (expiresIn > 0) {
                Observable.just(false)
                    .delay(expiresIn, TimeUnit.MILLISECONDS)
                    .startWith(true)

            } else {
                Observable.just(false)
            }
        }

    @Suppress("SimplifiableIfStatement")
    fun isPinCheckRequiredForSecurity() = if (isPinVerifiedRecently())
        Single.just(false)
    else
        SecurityManager.getSecuritySettings().map { it != null && it.pinEnabled }
}
