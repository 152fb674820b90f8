/*
 * Runs an Observable as a KEEP_LAST Task, observing on the Android main thread. Each item goes to
 * onNext without signaling finish. onFinished fires only on completion or on error, and the error
 * path logs, then calls onFinished before onError. execute returns a token that unsubscribes.
 */
package com.talnemex.mvp.tasks

import com.talnemex.utils.Log

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class RxObservableTask<T>(
        override val key: Any,
        private val rx: Observable<T>,
        private val onNext: (T) -> Unit,
        private val onError: (Throwable) -> Unit
) : Task {

    override val onConflict: ConflictResolvingStrategy = ConflictResolvingStrategy.KEEP_LAST

    override fun execute(onFinished: () -> Unit): TaskCancellationToken {
        val subscription = rx
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onNext(it) },
                        { e: Throwable ->
                            Log.e(this, e) { "error while execution interactor $key" }
                            onFinished()
                            onError(e)
                        },
                        { onFinished() }
                )
        return RxCancellationToken(subscription)
    }
}
