/*
 * Publishes whether the app is in the foreground. The value starts from the switch handler's
 * current background flag and is updated by a callback registered when the object is first used.
 */
package com.talnemex.connectivity

import android.app.Activity
import com.talnemex.utils.lifecycle.ForegroundBackgroundSwitchHandler
import rx.Observable
import rx.subjects.BehaviorSubject

object ForegroundHelper {
    /**
     * Declared before the init block so the subject exists before the callback can push values
     * into it.
     */
    private val isForegroundSubject = run {
        val foregroundBackgroundSwitchHandler = ForegroundBackgroundSwitchHandler.getInstance()
        BehaviorSubject.create<Boolean>(!foregroundBackgroundSwitchHandler.isInBackground)
    }

    init {
        ForegroundBackgroundSwitchHandler.getInstance()
            .addCallback(ForegroundCallback())
    }

    fun observeForegroundState(): Observable<Boolean> = isForegroundSubject

    fun isInForeground() = ForegroundBackgroundSwitchHandler.getInstance().isInBackground.not()

    class ForegroundCallback : ForegroundBackgroundSwitchHandler.AbstractCallback() {
        override fun onForeground(activity: Activity) {
            isForegroundSubject.onNext(true)
        }

        override fun onBackground() {
            isForegroundSubject.onNext(false)
        }
    }
}
