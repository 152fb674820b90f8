package com.talnemex.kotlin.extensions.rx

import kotlinx.coroutines.suspendCancellableCoroutine
import rx.Completable
import rx.Subscription
import rx.subjects.ReplaySubject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Subscribes with the given callbacks; an error without onError is logged, not thrown.
 */
fun Completable.subscribeBy(
        onError: (Throwable) -> Unit = ::logError,
        onComplete: () -> Unit = {}
): Subscription = subscribe({ onComplete() }, { onError(it) })

/**
 * Suspends until completion, or throws the error; cancelling unsubscribes.
 */
suspend fun Completable.await(): Unit = suspendCancellableCoroutine { continuation ->
    val subscription = subscribe({ continuation.resume(Unit) }, { continuation.resumeWithException(it) })
    // Without this, a cancelled coroutine would leave the subscription running.
    continuation.invokeOnCancellation { subscription.unsubscribe() }
}

/**
 * Each subscription starts the work, which then runs to its end even if the subscriber
 * unsubscribes first.
 */
fun Completable.keepAliveWhenUnsubscribed(): Completable = Completable.defer {
    // ReplaySubject keeps the terminal event, so a subscriber still gets it after the work ended.
    val result = ReplaySubject.create<Any>()
    // This inner subscription is never unsubscribed; it ends only when the work does.
    toObservable<Any>().subscribe(result)
    result.toCompletable()
}
