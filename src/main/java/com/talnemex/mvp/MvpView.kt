/*
 * Holds the presenter for a view and queues work for it until a presenter arrives. attach stores
 * the presenter immediately but posts onPresenterAttached to the main looper. As a result, queued
 * tasks run on a later main-thread pass, while tasks added in the meantime run immediately.
 */
package com.talnemex.mvp

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.support.annotation.CallSuper

abstract class MvpView<PresenterContract> : IMvpView<PresenterContract> {
    var presenter: PresenterContract? = null
            private set
    private val applyToPresenterWhenReady = mutableListOf<(PresenterContract) -> Unit>()

    protected val handler = Handler(Looper.getMainLooper())
    protected val applicationContext: Context by lazy { AppInstance.get() }
    protected val resources: Resources by lazy { applicationContext.resources }

    protected val isAttached: Boolean
        get() = presenter != null

    final override fun attach(target: PresenterContract) {
        // When a presenter is replaced, onPresenterDetached runs while the old presenter is still
        // in the field.
        if (presenter != null) {
            onPresenterDetached()
        }
        presenter = target
        handler.post { onPresenterAttached() }
    }

    final override fun detach() {
        if (presenter != null) {
            // The field is cleared before the hook runs, so on a plain detach the hook sees
            // presenter as null.
            presenter = null
            onPresenterDetached()
        }
    }

    @CallSuper
    protected open fun onPresenterAttached() {
        // If detach ran before this posted call, presenter is null here, and the queue is kept for
        // the next attach.
        presenter?.let { presenter ->
            applyToPresenterWhenReady.forEach { it.invoke(presenter) }
            applyToPresenterWhenReady.clear()
        }
    }

    fun doWhenPresenterReady(task: (PresenterContract) -> Unit) {
        val presenter = presenter
        if (presenter != null) {
            task(presenter)
        } else {
            applyToPresenterWhenReady.add(task)
        }
    }

    @CallSuper
    protected open fun onPresenterDetached() {

    }

    @Suppress("UNCHECKED_CAST")
    final override fun castAndAttach(target: Any) {
        attach(target as PresenterContract)
    }
}
