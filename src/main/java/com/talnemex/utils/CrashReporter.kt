package com.talnemex.utils

import com.talnemex.utils.log.ErrorReporterSender

/**
 * Reports events that shouldn't lead to app crash
 */
object CrashReporter {
    private val reporters = mutableListOf<ErrorReporterSender>()

    /**
     * Every registered sender receives the same tag, exception and message; with no senders the
     * call does nothing.
     */
    fun nonFatal(tag: String, exception: Exception, message: String = "") {
        reporters.forEach {
            it.send(tag, exception, message)
        }
    }

    fun nonFatal(context: Any, exception: Exception, message: String = "") {
        reporters.forEach {
            it.send(context.javaClass.name, exception, message)
        }
    }

    fun nonFatal(context: Any, exception: Exception, getMessage: () -> String) {
        // The message is built only when someone will receive it
        if (!reporters.isEmpty()) {
            // Delegates to the tag overload with the already-built message, so the lambda runs at
            // most once.
            nonFatal(context.javaClass.name, exception, getMessage())
        }
    }

    /**
     * Senders accumulate in registration order and are never removed, so registering the same
     * sender twice makes it receive each report twice.
     */
    fun registerReportSender(reporter: ErrorReporterSender) {
        reporters.add(reporter)
    }
}
