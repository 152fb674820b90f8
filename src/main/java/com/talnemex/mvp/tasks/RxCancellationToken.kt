/*
 * Wraps an Rx Subscription as a TaskCancellationToken. cancel unsubscribes only while the
 * subscription is still active and not yet canceled, and it logs any thrown error.
 */
package com.talnemex.mvp.tasks

import com.talnemex.utils.Log

import rx.Subscription

internal class RxCancellationToken(private val subscription: Subscription) : TaskCancellationToken {
    private var canceled = false
    override fun cancel() {
        try {
            if (!subscription.isUnsubscribed && !canceled) {
                canceled = true
                subscription.unsubscribe()
            }
        } catch (ex: Throwable) {
            Log.e(this, ex)
        }
    }
}
