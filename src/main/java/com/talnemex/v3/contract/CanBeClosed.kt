/*
 * Single-method interface that the PIN and fingerprint view contracts extend so their screens can
 * be closed.
 */
package com.talnemex.v3.contract

interface CanBeClosed {

    fun close()
}
