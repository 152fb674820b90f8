package com.talnemex.kotlin.extensions.rx

import kotlinx.coroutines.suspendCancellableCoroutine
import rx.Single
import rx.Subscription
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Subscribes with the given callbacks; an error without onError is logged, not thrown.
 */
fun <T> Single<T>.subscribeBy(
        onError: (Throwable) -> Unit = ::logError,
        onSuccess: (T) -> Unit = {}
): Subscription = subscribe({ onSuccess(it) }, { onError(it) })

/**
 * Suspends until the value arrives and returns it, or throws the error; cancelling unsubscribes.
 */
suspend fun <T> Single<T>.await(): T = suspendCancellableCoroutine { continuation ->
    val subscription = subscribe({ continuation.resume(it) }, { continuation.resumeWithException(it) })
    // Without this, a cancelled coroutine leaves the subscription running and its result is
    // dropped.
    continuation.invokeOnCancellation { subscription.unsubscribe() }
}
