package com.talnemex.api

/**
 * A request failed because the device is offline.
 */
class OfflineError : Exception()
