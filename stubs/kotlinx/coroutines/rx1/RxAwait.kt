// A stand-in for kotlinx-coroutines-rx1 (no usable version served), not the library: the member that
// the project calls.
package kotlinx.coroutines.rx1

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import rx.Completable
import rx.CompletableSubscriber
import rx.Subscription

/**
 * Suspends until the completable completes, throwing its error; cancelling unsubscribes it.
 */
suspend fun Completable.await(): Unit = suspendCancellableCoroutine { continuation ->
    subscribe(object : CompletableSubscriber {
        override fun onSubscribe(d: Subscription) {
            continuation.invokeOnCancellation { d.unsubscribe() }
        }

        override fun onCompleted() {
            continuation.resume(Unit)
        }

        override fun onError(e: Throwable) {
            continuation.resumeWithException(e)
        }
    })
}
