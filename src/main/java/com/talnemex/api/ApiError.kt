package com.talnemex.api

import com.talnemex.data.meta.popup.Popup

/**
 * An error answer of the API: its HTTP status and the codes of the server's errors
 * (HttpError is the one ApiErrorHandler makes).
 */
abstract class ApiError : Throwable() {
    abstract val status: Int
    abstract val errors: Set<String>?

    /**
     * A popup the server sent with the error for the user to answer; none by default.
     */
    open val popup: Popup?
        get() = null

    abstract fun hasError(error: String): Boolean

    /**
     * True when any of the codes is present; false when no codes are given.
     */
    fun hasAnyError(vararg codes: String) = codes.any { hasError(it) }

    /**
     * An empty list of statuses never matches.
     */
    fun hasAnyStatus(vararg statuses: Int) = status in statuses
}
