/*
 * Coroutine exception handler that only logs uncaught exceptions against base through LogTv, so
 * they are never rethrown.
 */
package com.talnemex.offline

import com.talnemex.utils.LogTv
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The caller supplies the context key, so it is not fixed here.
 */
class DownloadsManagerBaseExceptionHandler(key: CoroutineContext.Key<*>,
                                           private val base: DownloadsManagerBase<*>) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        LogTv.e(base, exception)
    }
}
