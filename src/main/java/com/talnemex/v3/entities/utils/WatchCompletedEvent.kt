/*
 * Signals a finished watch to current subscribers, and events sent before subscribing are not
 * replayed.
 */
package com.talnemex.v3.entities.utils

import rx.Observable
import rx.subjects.PublishSubject

object WatchCompletedEvent {
    private val subject = PublishSubject.create<Any>()

    fun sendEvent() {
        subject.onNext(Any())
    }

    fun observe(): Observable<Any> = subject
}
