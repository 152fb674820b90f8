package com.talnemex.app

import com.talnemex.tools.preferences.StringPreference

import java.util.UUID

/**
 * Unique ids of the application session and application instance
 */
object ApplicationSession {
    /**
     * Random for each process start, unlike applicationId.
     */
    val sessionId = UUID.randomUUID().toString()

    /**
     * Unique id of application instance
     */
    val applicationId: String = StringPreference(
            "appIDKey",
            UUID.randomUUID().toString()
    ).value
}
