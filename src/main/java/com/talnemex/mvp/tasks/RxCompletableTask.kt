/*
 * Runs a Completable as a KEEP_LAST Task, with callbacks on the Android main thread. execute
 * subscribes and returns a token that wraps the subscription. Errors are logged with the task key,
 * and onFinished is always invoked before onSuccess or onError.
 */
package com.talnemex.mvp.tasks

import com.talnemex.utils.Log

import rx.Completable
import rx.android.schedulers.AndroidSchedulers

class RxCompletableTask(
        override val key: Any,
        private val rx: Completable,
        private val onSuccess: () -> Unit,
        private val onError: (Throwable) -> Unit
) : Task {

    override val onConflict: ConflictResolvingStrategy = ConflictResolvingStrategy.KEEP_LAST

    override fun execute(onFinished: () -> Unit): TaskCancellationToken {
        val subscription = rx
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // This runs before onSuccess, so the caller's finish handling sees the
                            // task ended before the success callback runs.
                            onFinished()
                            onSuccess()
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
