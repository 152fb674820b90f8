/*
 * Start and stop contract that MockServerHelper creates by reflection and drives.
 */
package com.talnemex.features.mock

interface MockServer {
    fun start()
    fun stop()
}
