/*
 * Adapts a suspending block to the Task contract: execute launches it as a coroutine, reports
 * completion through onFinished, and returns a token that wraps the coroutine's job so the caller
 * can cancel it.
 */
package com.talnemex.mvp.tasks.coroutines

import com.talnemex.mvp.tasks.ConflictResolvingStrategy
import com.talnemex.mvp.tasks.Task
import com.talnemex.mvp.tasks.TaskCancellationToken
import com.talnemex.mvp.tasks.TasksSettings
import com.talnemex.utils.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Runs a suspending block on the main thread; an error it throws goes to the global error
 * handler. Cancelling cancels the coroutine.
 */
class CoroutineTask(
        override val key: Any,
        override val onConflict: ConflictResolvingStrategy,
        private val block: suspend CoroutineScope.() -> Unit
) : Task {

    override fun execute(onFinished: () -> Unit): TaskCancellationToken {
        // Main.immediate runs the block at once, without posting, when execute is already called
        // on the main thread.
        val job = GlobalScope.launch(Dispatchers.Main.immediate) {
            try {
                block()
                onFinished()
            } catch (e: CancellationException) {
                // Rethrown so that cancellation is neither logged nor reported, and onFinished is
                // not called for a cancelled task.
                throw e
            } catch (e: Throwable) {
                Log.e(this@CoroutineTask, e) { "error while executing task $key" }
                onFinished()
                TasksSettings.globalErrorHandler(e)
            }
        }
        return CoroutineTaskCancellationToken(job)
    }
}
