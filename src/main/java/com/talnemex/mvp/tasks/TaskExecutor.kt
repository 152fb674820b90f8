package com.talnemex.mvp.tasks

import java.util.ArrayList
import java.util.HashMap

class TaskExecutor {

    enum class State {
        /**
         * The view related to the executor is attached and tasks which should be canceled if the view is detached,
         * can be executed.
         */
        VIEW_ATTACHED,

        /**
         * Tasks which should be canceled when view is detached will be automatically canceled and
         * new tasks which should be canceled with view will be rejected.
         * Tasks which should be canceled with destroy can be executed
         */
        ALIVE,

        /**
         * No tasks can be executed. All task will be automatically canceled
         */
        DESTROYED
    }

    var state: State = State.ALIVE
        set(value) {
            if (field != value) {
                field = value
                // Leaving VIEW_ATTACHED cancels view-bound tasks; DESTROYED also cancels the
                // alive-bound ones.
                if (value != State.VIEW_ATTACHED) {
                    cancelAll(cancelationTokensWhileAttached)
                }
                if (value == State.DESTROYED) {
                    cancelAll(cancelationTokensWhileAlive)
                }
            }
        }

    private val cancelationTokensWhileAttached = hashMapOf<Any, TaskCancellationToken>()
    private val cancelationTokensWhileAlive = hashMapOf<Any, TaskCancellationToken>()

    fun executeWhileViewAttached(task: Task) {
        // In any other state the task is silently ignored.
        if (state == State.VIEW_ATTACHED) executeInternal(task, cancelationTokensWhileAttached)
    }

    fun executeWhileAlive(task: Task) {
        if (state != State.DESTROYED) executeInternal(task, cancelationTokensWhileAlive)
    }

    fun cancel(key: Any) {
        remove(key, cancelationTokensWhileAlive)?.cancel()
        remove(key, cancelationTokensWhileAttached)?.cancel()
    }

    private fun executeInternal(task: Task, tokensMap: HashMap<Any, TaskCancellationToken>) {
        val taskKey = task.key
        // Cancels any task with this key in both maps, not only in the target map, before starting
        // the new one; this runs outside the map's lock, so no lock is held while taking the other.
        if (task.onConflict == ConflictResolvingStrategy.KEEP_LAST) cancel(taskKey)
        synchronized(tokensMap) {
            val shouldExecute = when (task.onConflict) {
                ConflictResolvingStrategy.KEEP_LAST -> {
                    // One stored in the target map meanwhile is cancelled too.
                    remove(taskKey, tokensMap)?.cancel()
                    true
                }
                // The new task is dropped while a task with the same key is still stored.
                ConflictResolvingStrategy.KEEP_FIRST -> !tokensMap.contains(taskKey)
            }
            if (shouldExecute) {
                var executedTask: TaskCancellationToken? = null
                var finished = false
                executedTask = task.execute {
                    // Removal only happens if the stored token is this task's own, so a finished
                    // task never drops a newer task stored under the same key.
                    remove(taskKey, tokensMap, executedTask)
                    finished = true
                }.also {
                    // A task that already finished during execute() is not stored
                    if (!finished) {
                        tokensMap.put(taskKey, it)
                    }
                }
            }
        }
    }

    private fun cancelAll(tokensMap: HashMap<Any, TaskCancellationToken>) {
        synchronized(tokensMap) {
            // The tokens are copied and the map cleared under the lock, and cancel() runs only
            // after the lock is released.
            val all = ArrayList(tokensMap.values)
            tokensMap.clear()
            all
        }.forEach { it.cancel() }
    }

    internal fun remove(key: Any, tokensMap: HashMap<Any, TaskCancellationToken>, ifMatchesToken: TaskCancellationToken? = null): TaskCancellationToken? {
        return synchronized(tokensMap) {
            val token = tokensMap[key]
            if (token != null && (ifMatchesToken == null || token == ifMatchesToken)) {
                tokensMap.remove(key)
            }
            // The stored token is returned even when it did not match and stayed in the map.
            token
        }
    }
}
