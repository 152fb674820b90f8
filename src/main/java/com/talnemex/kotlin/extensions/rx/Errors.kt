/*
 * Default error callback of each subscribeBy helper; logs under tag "Rx".
 */
package com.talnemex.kotlin.extensions.rx

import android.util.Log

internal fun logError(error: Throwable) {
    Log.e("Rx", "Unhandled error", error)
}
