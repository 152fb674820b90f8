/*
 * Closes the screen by finishing its activity, and skips the call when the activity is already
 * finishing.
 */
package com.talnemex.v3.view

import android.app.Activity
import com.talnemex.v3.contract.CanBeClosed

class CanBeClosedImpl(private val activity: Activity) : CanBeClosed {

    override fun close() {
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

}
