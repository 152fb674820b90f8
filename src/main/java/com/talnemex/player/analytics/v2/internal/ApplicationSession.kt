/*
 * Holds one random UUID string, created once per process on first access.
 */
package com.talnemex.player.analytics.v2.internal

import java.util.UUID

object ApplicationSession {
    val sessionId: String = UUID.randomUUID().toString()
}
