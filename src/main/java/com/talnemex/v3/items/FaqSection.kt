/*
 * Maps section keys to FAQ title string resources; the OTHER entry uses the key "general".
 */
package com.talnemex.v3.items

import com.talnemex.lib.R

enum class FaqSection(val value: String,
                      val titleRes: Int) {
    OTHER("general", R.string.faq_general),
    MAIN("main", R.string.faq_main),
    CONTENT("content", R.string.faq_content),
    PAYMENTS("payments", R.string.faq_payments),
    CONTACTS("contacts", R.string.faq_contacts),
    APPLE_TV("apple_tv", R.string.faq_apple_tv),
    ANDROID_TV("android_tv", R.string.faq_android_tv);

    companion object {
        /**
         * Null, unknown or differently cased text falls back to OTHER, so parse never returns
         * null.
         */
        fun parse(text: String?) = values().find { it.value == text } ?: OTHER
    }
}
