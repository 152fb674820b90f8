/*
 * Exposes sign-in state as streams driven by a user-change broadcast, which pushes the current
 * time into a subject. observeNeedAuth and observeAuthorized seed one emission so subscribers get
 * the state at once. They re-read TokenAuthenticator on every change and drop repeated values.
 */
package com.talnemex.v3.entities.utils

import com.talnemex.api.TokenAuthenticator
import com.talnemex.utils.BroadcastReceiverImpl
import rx.Observable
import rx.subjects.PublishSubject

object AuthStatus {
    private val subject = PublishSubject.create<Long>()

    init {
        BroadcastReceiverImpl { subject.onNext(System.currentTimeMillis()) }
                .register("on_user_changed_action")
    }

    fun observeUserChanges(): Observable<Long> = subject
    fun observeNeedAuth(): Observable<Boolean> = observeUserChanges()
            .startWith(System.currentTimeMillis())
            .map { TokenAuthenticator.getInstance().userNeedAuth() }
            .distinctUntilChanged()

    fun observeAuthorized(): Observable<Boolean> = observeUserChanges()
            .startWith(System.currentTimeMillis())
            .map { TokenAuthenticator.getInstance().isUserAuthorized }
            .distinctUntilChanged()
}
