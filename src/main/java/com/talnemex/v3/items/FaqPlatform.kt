/*
 * Maps platform keys to FAQ title string resources.
 */
package com.talnemex.v3.items

import com.talnemex.lib.R

enum class FaqPlatform(val value: String,
                       val titleRes: Int) {
    ANDROID("android", R.string.faq_android),
    IOS("ios", R.string.faq_ios),
    DESKTOP("desktop", R.string.faq_desktop),
    SMART_TV("smart_tv", R.string.faq_smart_tv),
    WINDOWS_PHONE("windows_phone", R.string.faq_windows_phone);

    companion object {
        /**
         * Exact, case-sensitive match on value; null or unknown text gives null, unlike
         * FaqSection's fallback.
         */
        fun parse(text: String?) = values().find { it.value == text }
    }
}
