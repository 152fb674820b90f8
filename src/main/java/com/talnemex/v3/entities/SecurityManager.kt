/*
 * Keeps a cached copy of the signed-in user's security settings and pushes fresh values to
 * observers whenever those settings change. Changes made here, and calls to onSecurityChanged,
 * first reset the cache and then emit a tick, so the reload each tick triggers fetches new data
 * rather than the stale cached value.
 */
package com.talnemex.v3.entities

import com.talnemex.api.ApiUser
import com.talnemex.api.TokenAuthenticator
import com.talnemex.data.SecuritySettingsData
import com.talnemex.utils.RxSingleCache
import rx.Completable
import rx.Observable
import rx.Single
import rx.subjects.PublishSubject

object SecurityManager {
    private val subject = PublishSubject.create<Long>()
    /**
     * When the user is not authorized, this yields null settings instead of making a network call.
     */
    private val cache = RxSingleCache<SecuritySettingsData?>(true, 5000) {
        val authorizer = TokenAuthenticator.getInstance()
        if (authorizer.isUserAuthorized) {
            ApiUser().getSecuritySettings().toSingle().map { it.data }
        } else {
            Single.just(null)
        }
    }

    fun observeSecuritySettings(): Observable<SecuritySettingsData?> {
        // startWith gives each subscriber an immediate first load, and switchMap drops an
        // in-flight load once a newer change arrives.
        return subject.startWith(System.currentTimeMillis())
            .switchMap { getSecuritySettings().toObservable() }
    }

    fun changeParentalControl(parentalControlEnabled: Boolean): Completable =
        ApiUser().changeParentalControl(parentalControlEnabled)
            .toCompletable()
            .doOnCompleted { onSecurityChanged() }

    fun createNewPin(pin: String): Completable =
        ApiUser().createNewPin(pin)
            .toCompletable()
            .doOnCompleted { onSecurityChanged() }

    fun getSecuritySettings(): Single<SecuritySettingsData?> {
        return cache.get()
    }

    fun onProfileSwitched() {
        PinVerificationManager.reset()
    }

    fun onAccountSwitched() {
        onSecurityChanged()
        onProfileSwitched()
    }

    fun onSecurityChanged() {
        cache.reset()
        subject.onNext(System.currentTimeMillis())
    }
}
