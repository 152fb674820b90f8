/*
 * Forwards reported errors to Crashlytics, logging the tag-prefixed message as a breadcrumb before
 * recording the exception itself.
 */
package com.talnemex.libtvcrashlytics

import com.crashlytics.android.Crashlytics
import com.talnemex.utils.log.ErrorReporterSender

class CrashlyticsErrorReportSender : ErrorReporterSender {
    override fun send(tag: String, exception: Exception, message: String) {
        Crashlytics.log("$tag: $message")
        Crashlytics.logException(exception)
    }
}
