/*
 * Calls finish() only if the activity is not already finishing.
 */
package com.talnemex.kotlin.extensions

import android.app.Activity

fun Activity.finishSafe() {
    if (!isFinishing) finish()
}
