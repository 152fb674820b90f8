package com.talnemex.kotlin.extensions.rx

import rx.Single

/**
 * Same as SingleKt.createBy.
 */
object Rx {
    /**
     * A single that runs the block on each subscription and emits its result or error.
     */
    fun <T> single(block: () -> T): Single<T> = Single.fromCallable(block)
}
