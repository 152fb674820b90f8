package com.talnemex.mvp.tasks.coroutines

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

object CoroutinesUtils {

    /**
     * Helper method for launching async coroutine, using [execute] to perform task. When task completed, returns its result.
     * If task cancelled while executing (with cancellationToken), executes [cancel] method after its execution completed
     * @param task captured task which executed to perform result
     * @param execute method for performing async operation
     * @param cancel method will called after completion, if task has been cancelled
     * @return result of [execute] method call
     */
    suspend inline fun <Task, R> asyncWithCancellation(
        task: Task,
        crossinline execute: (Task) -> R,
        noinline cancel: (Task) -> Unit
    ): R = coroutineScope {
        // LAZY start keeps the body from running before the completion handler below is
        // registered; await() starts it.
        val deferred = async(start = CoroutineStart.LAZY) {
            execute(task)
        }
        // The handler runs once the child finishes; it calls cancel only when the child ended
        // cancelled, e.g. because the caller's coroutine was cancelled through coroutineScope.
        deferred.invokeOnCompletion {
            if (deferred.isCancelled)
                cancel(task)
        }
        // Also starts the lazy child; a cancellation here rethrows to the caller after
        // cancel(task) has been scheduled.
        deferred.await()
    }

    /**
     * Same as [asyncWithCancellation], but for tasks without result: waits until [execute] completes
     * and calls [cancel] if the job has been cancelled.
     */
    suspend inline fun <Task> launchWithCancellation(
        task: Task,
        crossinline execute: (Task) -> Unit,
        noinline cancel: (Task) -> Unit
    ): Unit = coroutineScope {
        val deferred = launch(
            start = CoroutineStart.LAZY
        ) {
            execute(task)
        }
        deferred.invokeOnCompletion {
            if (deferred.isCancelled)
                cancel(task)
        }
        // join() both starts the lazy job and waits for it.
        deferred.join()
    }
}
