/*
 * Holds a snapshot of four security flags, covering PIN, parental control and fingerprint.
 */
package com.talnemex.v3.items

data class SecurityStatus(
        val pinEnabled: Boolean,
        val parentalControlEnabled: Boolean,
        val fingerprintAvailable: Boolean,
        val fingerprintEnabled: Boolean
)
