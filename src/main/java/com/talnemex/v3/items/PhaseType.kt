/*
 * Kinds of subscription phase; parse maps a text code to one, else UNKNOWN.
 */
package com.talnemex.v3.items

enum class PhaseType(val code: String) {
    TRIAL("trial"),
    EVERGREEN("evergreen"),
    DISCOUNT("discount"),
    PROMO("promo"),
    UNKNOWN("");

    companion object {
        fun parse(text: String?) = values().firstOrNull { it.code == text } ?: UNKNOWN
    }
}
