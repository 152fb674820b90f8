/*
 * Turns errors reported by tasks into messages for the user. `init` installs `handleError` as the
 * global task error handler. Every error is logged, and a `CompositeException` is unpacked so that
 * each inner error is handled in turn. Only `ApiError` instances go on to `handleHttpError`.
 * There, on the UI thread of the last started activity, three checks run in a fixed order: geo
 * restriction, then obsolete client, then invalid parameter. The first check that returns true
 * stops the chain, so at most one message appears per error.
 */
package com.talnemex.app

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.talnemex.api.ApiError
import com.talnemex.lib.R
import com.talnemex.mvp.tasks.TasksSettings
import com.talnemex.pagemanager.PageManager
import com.talnemex.utils.ConfigManager
import com.talnemex.utils.Log
import com.talnemex.utils.Messenger
import com.talnemex.utils.lifecycle.LastStartedActivityLink
import rx.exceptions.CompositeException

object GlobalErrorHandler {
    fun init() {
        // Until `init` runs, errors reaching `TasksSettings` are not routed through this object.
        TasksSettings.globalErrorHandler = { handleError(it) }
    }

    private fun handleError(e: Throwable) {
        Log.e(this, e)
        // Errors of any other type are only logged. Because the method recurses, a
        // `CompositeException` nested inside another one is flattened as well.
        when (e) {
            is CompositeException -> e.exceptions.forEach { handleError(it) }
            is ApiError -> handleHttpError(e)
        }
    }

    private fun handleHttpError(error: ApiError) {
        // 401 and 404 are not shown here
        if (!error.hasAnyStatus(401, 404) && error.errors != null) {
            // If no activity has been started, or the last one is finishing, the error produces no
            // message at all.
            val activity = LastStartedActivityLink.getActivity()
            if (activity != null && !activity.isFinishing) {
                activity.runOnUiThread {
                    // This is checked again because the activity can start finishing between
                    // posting this block and the block running on the UI thread.
                    if (!activity.isFinishing
                            && !showGeoRestrictionMessage(activity, error)
                            && !showObsoleteClientMessage(activity, error)) {
                        showInvalidApiParameterMessage(activity, error)
                    }
                }
            }
        }
    }

    fun showInvalidApiParameterMessage(activity: Activity, error: ApiError): Boolean {
        // Both the 400 status and this error code must match. A 400 response without the code
        // shows nothing.
        return if (error.status == 400 && error.hasError("invalid_api_parameter")) {
            Messenger.getInstance()
                    .alert(activity, 0)
                    .setTitle(R.string.error)
                    .setMessage(R.string.invalid_api_parameter_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            true
        } else {
            false
        }
    }

    fun showObsoleteClientMessage(activity: Activity, error: ApiError): Boolean {
        // Unlike the other two checks, no status code is required here; either error code on any
        // status triggers the dialog.
        return if (error.hasAnyError("obsolete_client", "outdated_api")) {
            Messenger.getInstance()
                    .alert(activity, 100)
                    .setTitle(R.string.obsolete_client_title)
                    .setMessage(R.string.obsolete_client_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.google_play, DialogInterface.OnClickListener { di, which ->
                        val configManager = ConfigManager.getInstance()
                        val linkToGP = configManager.getConfig().talnemexRussiaMarketLink
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(linkToGP)
                        activity.startActivity(intent)
                        di.dismiss()
                    })
                    .show()
            true
        } else {
            false
        }
    }

    fun showGeoRestrictionMessage(activity: Activity, error: ApiError): Boolean {
        // The status must be 403 and the error must carry any one of the three codes. A match
        // opens a full page instead of a dialog.
        return if (error.status == 403 && error.hasAnyError("service_unavailable_in_country", "restricted_by_geo", "restricted_by_ip")) {
            val pageManager = PageManager.getInstance()
            pageManager.showPage(activity, Page.GEO_RESTRICT)
            true
        } else {
            false
        }
    }
}
