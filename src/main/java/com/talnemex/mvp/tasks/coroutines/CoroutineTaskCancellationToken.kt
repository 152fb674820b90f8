/*
 * Adapts a coroutine Job to TaskCancellationToken: cancel() cancels that job, but only while it is
 * neither cancelled nor completed.
 */
package com.talnemex.mvp.tasks.coroutines

import com.talnemex.mvp.tasks.TaskCancellationToken
import kotlinx.coroutines.Job

class CoroutineTaskCancellationToken(private val job: Job) : TaskCancellationToken {
    override fun cancel() {
        if (!job.isCancelled && !job.isCompleted)
            job.cancel()
    }
}
