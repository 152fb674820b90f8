/*
 * Maps new-card payment states to string codes, with one check per state.
 */
package com.talnemex.v3.items

enum class NewCardPaymentStatus(val code: String) {
    LOADING("loading"),
    IDLE("loaded"),
    CREATING("transaction-creating"),
    PROCESSING("transaction-waiting"),
    ERROR("transaction-error"),
    COMPLETED("transaction-success");

    /**
     * True for LOADING, CREATING or PROCESSING; IDLE, ERROR and COMPLETED are not loading.
     */
    fun isAnyLoading() = isInitialLoading() || isCreating() || isProcessing()
    fun isIdle() = this == IDLE
    fun isInitialLoading() = this == LOADING
    fun isCreating() = this == CREATING
    fun isProcessing() = this == PROCESSING
    fun isError() = this == ERROR
    fun isCompleted() = this == COMPLETED

    companion object {
        /**
         * Returns null for null text or an unknown code; matching is exact, so "Loaded" fails
         * while "loaded" gives IDLE.
         */
        fun parse(text: String?): NewCardPaymentStatus? {
            return text?.let { code -> values().firstOrNull { it.code == code } }
        }
    }
}
