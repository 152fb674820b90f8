/*
 * A handle returned by Task.execute, offering cancel for the started work.
 */
package com.talnemex.mvp.tasks

interface TaskCancellationToken {
    fun cancel()
}
