/*
 * A shared singleton whose invoke leaves the Bundle untouched, so it passes no arguments.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal object PageInternalArgs : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {}
}
