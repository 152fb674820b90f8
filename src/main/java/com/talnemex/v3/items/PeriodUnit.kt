/*
 * Units a period can be measured in; parse maps a text code to one, else UNKNOWN.
 */
package com.talnemex.v3.items

enum class PeriodUnit(val code: String) {
    DAYS("days"),
    MONTHS("months"),
    YEARS("years"),
    HOURS("hours"),
    MINUTES("minutes"),
    UNLIMITED("unlimited"),
    UNKNOWN("");

    companion object {
        fun parse(text: String?) = values().firstOrNull { it.code == text } ?: UNKNOWN
    }
}
