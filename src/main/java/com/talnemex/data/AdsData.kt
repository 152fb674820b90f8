/*
 * Holds ad settings read from snake_case fields behind camelCase getters, treating a missing
 * enabled flag as disabled.
 */
package com.talnemex.data

data class AdsData(
    private val enabled: Boolean?,
    private val url_template: String?,
    private val pre_roll_count: Int
) {
    val urlTemplate: String? get() = url_template

    val preRollCount: Int get() = pre_roll_count

    /**
     * Flag indicates if ads is enabled
     */
    val isEnabled: Boolean get() = enabled ?: false
}
