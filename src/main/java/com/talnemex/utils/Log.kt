/*
 * Forwards debug and error messages to LogTv. A message lambda is only invoked when
 * LogTv.hasActiveLoggers() is true. The context overloads use the runtime class name of the given
 * object as the tag.
 */
package com.talnemex.utils

object Log {

    inline fun d(context: Any, buildMessage: () -> String) = d(context::class.java.name, buildMessage)

    inline fun d(tag: String, buildMessage: () -> String) = if (LogTv.hasActiveLoggers())
            LogTv.d(tag, buildMessage())
        else
            Unit

    inline fun d(context: Any, message: String) = d(context::class.java.name, message)

    inline fun d(tag: String, message: String) = if (LogTv.hasActiveLoggers())
            LogTv.d(tag, message)
        else
            Unit

    inline fun e(context: Any, exception: Throwable? = null, buildMessage: () -> String? = {null}) = e(context::class.java.name, exception, buildMessage)

    inline fun e(tag: String, exception: Throwable? = null, buildMessage: () -> String? = {null}) = if (LogTv.hasActiveLoggers())
            /**
             * The error text joins these parts with newlines: the built message, the exception
             * class name, its message and its stack trace. Any part that is null is dropped.
             */
            LogTv.e(tag, listOfNotNull(buildMessage(), exception?.javaClass?.name, exception?.message, exception?.let { android.util.Log.getStackTraceString(it) }).joinToString("\n"))
        else
            Unit

}
