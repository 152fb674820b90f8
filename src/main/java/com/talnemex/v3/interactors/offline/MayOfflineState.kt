/*
 * Pairs a state value with the offline flag current when it was emitted.
 */
package com.talnemex.v3.interactors.offline

data class MayOfflineState<T>(val isOffline: Boolean, val state: T)
