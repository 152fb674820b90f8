/*
 * Contract for passing a tagged exception and message to an error reporter.
 */
package com.talnemex.utils.log

interface ErrorReporterSender {
    fun send(tag: String, exception: Exception, message: String)
}
