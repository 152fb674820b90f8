/*
 * Passes a content id string in a Bundle under "id".
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class PageWithContentIdArgs(private val id: String) : ((Bundle) -> Unit) {
    override fun invoke(bundle: Bundle) = bundle.putString("id", id)
}
