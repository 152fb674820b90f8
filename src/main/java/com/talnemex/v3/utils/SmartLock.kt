/*
 * Reads and saves phone/password pairs through the Google Play Services credentials API and
 * exposes both operations as Rx Singles that never emit errors. Each call returns an empty
 * Completed at once when Play Services or the smart_lock_enabled resource flag is unavailable, or
 * after an earlier failure of that same operation. A failure becomes either ResolutionRequired,
 * whose Resolvable the caller launches from an Activity, or Completed(null). The Intent that
 * Activity receives back goes to parseExceptionResolutionResult to extract the credentials.
 */
package com.talnemex.v3.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.Task
import com.talnemex.lib.R
import com.talnemex.utils.Log

import rx.Single

class SmartLock(val context: Context) {
    /**
     * Set by any failed read, resolvable or not, after which getCredentials answers
     * Completed(null) without calling Play Services for the rest of this instance's life; the save
     * flag below works the same way, independently.
     */
    private var errorResolutionRequested: Boolean = false
    private var saveErrorResolutionRequested: Boolean = false

    private val credentialClient: CredentialsClient by lazy {
        // Lazy, so an instance whose available is false never builds the client.
        Credentials.getClient(context, CredentialsOptions.Builder().forceEnableSaveDialog().build())
    }

    /**
     * Computed once at construction: Play Services must report SUCCESS and the resource flag must
     * be true.
     */
    private val available: Boolean = isGooglePlayServicesAvailable(context) && context.resources.getBoolean(R.bool.smart_lock_enabled)

    fun getCredentials(): Single<Result<UserCredentials?>> {
        return if (available && !errorResolutionRequested) {
            credentialClient.request(CredentialRequest.Builder().setPasswordLoginSupported(true).build())
                .toSingle()
                .map<Result<UserCredentials?>> {
                    Log.d(this, "credentials received")
                    // Completed(null) here means no usable credential: fromCredential returns null
                    // for a missing credential or a blank password.
                    Result.Completed(UserCredentials.fromCredential(it?.credential))
                }
                .onErrorReturn {
                    // Errors are converted into a Result, so subscribers only ever see onSuccess.
                    errorResolutionRequested = true
                    Result.fromException(it)
                }
        } else {
            Single.just<Result<UserCredentials?>>(Result.Completed(null))
        }
    }

    fun saveCredentials(phone: String, password: String, name: String? = null, avatar: String? = null): Single<Result<Unit>> {
        return if (available && !saveErrorResolutionRequested) {
            // The phone string becomes the credential id, which fromCredential later reads back as
            // the phone.
            val builder = Credential.Builder(phone)
                .setPassword(password)

            name?.let { builder.setName(it) }
            // The avatar is passed as a string and parsed into a Uri.
            avatar?.let { builder.setProfilePictureUri(Uri.parse(it)) }

            credentialClient.save(builder.build())
                .toSingle()
                .map<Result<Unit>> {
                    Log.d(this, "credentials saved")
                    Result.Completed()
                }
                .onErrorReturn {
                    saveErrorResolutionRequested = true
                    Result.fromException(it)
                }
        } else {
            Single.just<Result<Unit>>(Result.Completed())
        }
    }

    sealed class Result<out T> {
        companion object {
            fun <T> fromException(exception: Throwable?): Result<T> =
                if (exception != null) {
                    Log.d(this, "exception: ${exception.message}")
                    // Only the RESOLUTION_REQUIRED status yields ResolutionRequired; a resolvable
                    // exception with any other status, and any other exception, gives
                    // Completed(null).
                    if (exception is ResolvableApiException && needResolution(exception)) {
                        ResolutionRequired(Resolvable(exception))
                    } else {
                        Completed(null)
                    }
                } else {
                    Completed(null)
                }
        }

        data class Completed<T>(val data: T? = null) : Result<T>()
        data class ResolutionRequired<T>(val resolvable: Resolvable) : Result<T>()
    }

    data class UserCredentials(val phone: String, val password: String) {
        companion object {
            /**
             * For example, a password of "  " is blank and yields null, while "abc" with id "+123"
             * yields UserCredentials("+123", "abc").
             */
            fun fromCredential(credential: Credential?): UserCredentials? =
                credential
                    ?.password
                    ?.let { if (it.isBlank()) null else it }
                    ?.let { UserCredentials(credential.id, it) }
        }
    }

    data class Resolvable(private val exception: ResolvableApiException) {
        fun startResolutionForResult(activity: Activity) {
            // The status code doubles as the request code, so the Activity result arrives under
            // that code. Any exception thrown while launching is logged and swallowed.
            if (needResolution(exception))
                try {
                    exception.startResolutionForResult(activity, exception.statusCode)
                } catch (throwable: Throwable) {
                    Log.e(this, throwable)
                }
        }
    }

    companion object {
        private fun needResolution(exception: ResolvableApiException) = exception.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED

        private fun isGooglePlayServicesAvailable(context: Context) =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

        @JvmStatic
        fun parseExceptionResolutionResult(data: Intent?): UserCredentials? {
            // Returns null when the Intent is null, lacks the credential extra, or carries a blank
            // password.
            return data?.let { it.getParcelableExtra<Credential>(Credential.EXTRA_KEY) }?.let { UserCredentials.fromCredential(it) }
        }

        // Bridges a Play Services task into an Rx Single, skipping delivery once unsubscribed
        private fun <T> Task<T>.toSingle() = Single.create<T> { subscriber ->
            addOnCompleteListener {
                // After unsubscription the task's outcome is dropped, although the listener stays
                // attached to the task.
                if (!subscriber.isUnsubscribed) {
                    if (it.isSuccessful) {
                        subscriber.onSuccess(it.result)
                    } else {
                        subscriber.onError(it.exception)
                    }
                }
            }
        }
    }
}
