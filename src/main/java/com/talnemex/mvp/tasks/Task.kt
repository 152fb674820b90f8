/*
 * Describes a keyed unit of work that carries a conflict strategy and is started through execute.
 */
package com.talnemex.mvp.tasks

interface Task {
    val key: Any
    val onConflict: ConflictResolvingStrategy
    fun execute(onFinished: () -> Unit): TaskCancellationToken
}
