package com.talnemex.kotlin.extensions.core

import android.text.Html

/**
 * Returns null for a null, empty or whitespace-only string instead of an empty Spanned.
 */
fun String?.toSpannedHtml() = this
    ?.takeIf { it.isNotBlank() }
    ?.let { text ->
        Html.fromHtml(text)
    }
