package com.talnemex.kotlin.extensions.rx

import rx.Completable

/**
 * Completable.fromCallable drops the block's result; only completion or the error comes out.
 */
object CompletableKt {
    /**
     * A completable that runs the block on each subscription and completes, or fails with its
     * error.
     */
    fun createBy(block: () -> Unit): Completable = Completable.fromCallable(block)
}
