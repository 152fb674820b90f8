package com.talnemex.kotlin.extensions.rx

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import rx.Observable
import rx.Subscription
import java.util.concurrent.TimeUnit

/**
 * Subscribes with the given callbacks; an error without onError is logged, not thrown.
 */
fun <T> Observable<T>.subscribeBy(
        onError: (Throwable) -> Unit = ::logError,
        onNext: (T) -> Unit = {}
): Subscription = subscribe({ onNext(it) }, { onError(it) })

/**
 * Fails with an [IllegalStateException] at the first item that matches the predicate.
 */
fun <T> Observable<T>.errorWhen(predicate: (T) -> Boolean): Observable<T> = flatMap {
    // Items before the match pass through, but the matching item itself is not emitted.
    if (predicate(it)) Observable.error(IllegalStateException("Unexpected item: $it")) else Observable.just(it)
}

/**
 * A cold flow of the items; the subscription ends when the collector stops.
 */
fun <T> Observable<T>.toFlow(): Flow<T> = callbackFlow {
    // An error closes the flow with it, so the collector gets it thrown.
    val subscription = subscribe({ trySend(it) }, { close(it) }, { close() })
    // Keeps the producer open until the collector cancels or the observable ends.
    awaitClose { subscription.unsubscribe() }
}

/**
 * After an error, resubscribes delayMs later while fewer than maxRetries retries were made and
 * the condition holds; otherwise the error goes on.
 */
fun <T> Observable<T>.retryDelayedOrWhenCondition(maxRetries: Int, delayMs: Int, condition: () -> Boolean): Observable<T> =
        retryWhen { errors ->
            errors.zipWith(Observable.range(1, maxRetries + 1)) { error, attempt -> error to attempt }
                    .flatMap { (error, attempt) ->
                        if (attempt <= maxRetries && condition()) {
                            // Each tick resubscribes. The range lets at most maxRetries errors
                            // retry: e.g. with maxRetries 2, errors 1 and 2 retry after delayMs
                            // and error 3 goes on.
                            Observable.timer(delayMs.toLong(), TimeUnit.MILLISECONDS)
                        } else {
                            // The condition is checked at each error; once it is false the error
                            // goes on at once, without delay.
                            Observable.error<Long>(error)
                        }
                    }
        }
