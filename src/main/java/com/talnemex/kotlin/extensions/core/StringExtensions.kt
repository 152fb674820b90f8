package com.talnemex.kotlin.extensions.core

import android.text.Html
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify

/**
 * Returns null for a null, empty or whitespace-only string instead of an empty Spanned.
 */
fun String?.toSpannedHtml() = this
    ?.takeIf { it.isNotBlank() }
    ?.let { text ->
        Html.fromHtml(text)
    }

/**
 * Parses the HTML and makes web links clickable; null for a null or empty string. Links given in
 * the HTML are kept as they are.
 */
fun String?.toLinkifiedSpannableString(): SpannableString? = this
    ?.takeIf { it.isNotEmpty() }
    ?.let { text ->
        SpannableString(Html.fromHtml(text)).apply {
            if (getSpans(0, length, URLSpan::class.java).isEmpty()) {
                Linkify.addLinks(this, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES)
            }
        }
    }
