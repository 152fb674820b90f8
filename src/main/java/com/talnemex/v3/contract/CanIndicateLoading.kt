/*
 * Show and hide pair for loading, mixed into the PIN and fingerprint view contracts.
 */
package com.talnemex.v3.contract

interface CanIndicateLoading {
    fun showLoading()
    fun hideLoading()
}
