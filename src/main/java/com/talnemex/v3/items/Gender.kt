/*
 * Maps gender codes to enum values and localized labels: parse turns a code into a value, and
 * getDisplayString turns a value into text from string resources.
 */
package com.talnemex.v3.items

import android.content.Context
import com.talnemex.lib.R

enum class Gender constructor(val code: String) {
    FEMALE("female"), MALE("male");

    fun getDisplayString(context: Context?): String? {
        if (context == null) {
            return null
        } else {
            return if (this == FEMALE) {
                context.getString(R.string.female)
            } else if (this == MALE) {
                context.getString(R.string.male)
            } else {
                null
            }
        }

    }

    companion object {

        /**
         * Matching is exact and case-sensitive, so an unknown code or null input yields null.
         */
        fun parse(text: String?): Gender? {
            return if (text != null) {
                Gender.values().firstOrNull { it.code == text }
            } else {
                null
            }
        }
    }
}
