/*
 * Maps age-restriction codes to enum values and to localized display strings. Parsing gives null
 * for a null or unknown code, and the display string is null when no context is passed.
 */
package com.talnemex.v3.items

import android.content.Context
import com.talnemex.lib.R

enum class ContentAgeRestriction(val code: String) {
    LITTLE_KIDS("little_kids"),
    OLDER_KIDS("older_kids"),
    TEENS("teens"),
    ADULT("adult");

    fun getDisplayString(context: Context?) = context?.let {
        when (this) {
            LITTLE_KIDS -> it.getString(R.string.little_kids_restriction)
            OLDER_KIDS -> it.getString(R.string.older_kids_restriction)
            TEENS -> it.getString(R.string.teens_restriction)
            ADULT -> it.getString(R.string.adult_restriction)
        }
    }

    companion object {
        fun parse(code: String?): ContentAgeRestriction? = values().firstOrNull { it.code == code }
    }
}
