/*
 * Writes the platform string into a Bundle under the "item" key.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class FaqSectionsArgs(private val platform: String) : ((Bundle) -> Unit) {
    override fun invoke(bundle: Bundle) = bundle.run {
        putString("item", platform)
    }
}
