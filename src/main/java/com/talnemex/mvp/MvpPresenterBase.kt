/*
 * Tracks whether a presenter is attached and moves its TaskExecutor between VIEW_ATTACHED, ALIVE
 * and DESTROYED. attach and detach are final and ignore repeated calls. Subclasses react through
 * the onViewAttached and onViewDetached hooks. On attach the hook runs after the state is set, and
 * on detach it runs before the state is cleared.
 */
package com.talnemex.mvp

import android.support.annotation.CallSuper

import com.talnemex.mvp.tasks.ConflictResolvingStrategy
import com.talnemex.mvp.tasks.Task
import com.talnemex.mvp.tasks.TaskExecutor
import com.talnemex.mvp.tasks.coroutines.CoroutineTask
import com.talnemex.utils.Log

import kotlinx.coroutines.CoroutineScope

abstract class MvpPresenterBase<ViewContract> : IMvpPresenter<ViewContract> {
    private val taskExecutor = TaskExecutor()
    internal var viewInternal: ViewContract? = null
    internal var isViewRequired = true
    private var isActiveInternal = false

    init {
        Log.d(this) { "presenter created" }
    }

    fun isActive() = isActiveInternal

    final override fun attach(target: ViewContract) {
        // A second attach while active is ignored, so the first view stays until detach.
        if (isActiveInternal) {
            return
        }
        // When isViewRequired is false, a null view is accepted and the presenter becomes active
        // with viewInternal still null.
        if (isViewRequired && target == null) {
            return
        }
        Log.d(this) { "view attached" }
        taskExecutor.state = TaskExecutor.State.VIEW_ATTACHED
        viewInternal = target
        isActiveInternal = true
        onViewAttached()
    }

    final override fun detach() {
        if (!isActiveInternal) {
            return
        }
        Log.d(this) { "view detached" }
        // The hook runs first so that subclasses can still reach viewInternal.
        onViewDetached()
        isActiveInternal = false
        viewInternal = null
        taskExecutor.state = TaskExecutor.State.ALIVE
    }

    override fun destroy() {
        Log.d(this) { "presenter destroyed" }
        // Only the executor state changes; viewInternal and isActiveInternal keep their values.
        taskExecutor.state = TaskExecutor.State.DESTROYED
    }

    fun runWhileViewAttached(task: Task) = taskExecutor.executeWhileViewAttached(task)

    protected fun runWhilePresenterAlive(task: Task) = taskExecutor.executeWhileAlive(task)

    /**
     * The default key is a new object on each call, so tasks share a key only when the caller
     * passes one explicitly, and cancelTask needs that same key.
     */
    protected fun runWhileViewAttached(
            key: Any = Any(),
            onConflict: ConflictResolvingStrategy = ConflictResolvingStrategy.KEEP_LAST,
            block: suspend CoroutineScope.() -> Unit
    ) = taskExecutor.executeWhileViewAttached(CoroutineTask(key, onConflict, block))

    protected fun runWhilePresenterAlive(
            key: Any = Any(),
            onConflict: ConflictResolvingStrategy = ConflictResolvingStrategy.KEEP_LAST,
            block: suspend CoroutineScope.() -> Unit
    ) = taskExecutor.executeWhileAlive(CoroutineTask(key, onConflict, block))

    protected fun cancelTask(key: Any) = taskExecutor.cancel(key)

    final override fun castAndAttach(target: Any?) {
        @Suppress("UNCHECKED_CAST")
        attach(target as ViewContract)
    }


    @CallSuper
    protected open fun onViewAttached() {
    }

    @CallSuper
    protected open fun onViewDetached() {
    }
}
