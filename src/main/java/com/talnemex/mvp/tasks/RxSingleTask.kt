/*
 * Runs a Single as a KEEP_LAST Task, with callbacks on the Android main thread. Success and error
 * each call onFinished first, then onSuccess with the value or onError. Errors are logged
 * beforehand with the task key. The returned token unsubscribes the underlying subscription.
 */
package com.talnemex.mvp.tasks

import com.talnemex.utils.Log

import rx.Single
import rx.android.schedulers.AndroidSchedulers

class RxSingleTask<T>(
        override val key: Any,
        private val rx: Single<T>,
        private val onSuccess: (T) -> Unit,
        private val onError: (Throwable) -> Unit
) : Task {

    override val onConflict: ConflictResolvingStrategy = ConflictResolvingStrategy.KEEP_LAST

    override fun execute(onFinished: () -> Unit): TaskCancellationToken {
        val subscription = rx
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { value ->
                            onFinished()
                            onSuccess(value)
                        },
                        { e: Throwable ->
                            Log.e(this, e) { "error while execution interactor $key" }
                            onFinished()
                            onError(e)
                        }
                )
        return RxCancellationToken(subscription)
    }
}
