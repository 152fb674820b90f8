package com.talnemex.kotlin.extensions.rx

import rx.Single

/**
 * Same as Rx.single.
 */
object SingleKt {
    /**
     * A single that runs the block on each subscription and emits its result or error.
     */
    fun <T> createBy(block: () -> T): Single<T> = Single.fromCallable(block)
}
