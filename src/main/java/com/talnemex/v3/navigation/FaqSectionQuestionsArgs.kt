/*
 * Writes both the platform and the section strings into a Bundle, each under its own key.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class FaqSectionQuestionsArgs(private val platform: String, private val section: String) :
    ((Bundle) -> Unit) {
    override fun invoke(bundle: Bundle) = bundle.run {
        putString("platform", platform)
        putString("section", section)
    }
}
