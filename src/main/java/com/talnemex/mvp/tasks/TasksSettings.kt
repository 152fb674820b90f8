package com.talnemex.mvp.tasks

object TasksSettings {

    /**
     * Global error handler.
     */
    var globalErrorHandler: (Throwable) -> Unit = {}
}
