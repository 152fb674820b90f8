/*
 * List header whose fixed id depends only on the completed flag.
 */
package com.talnemex.smartphone.screens.downloads.main

import com.talnemex.difflist.WithId

data class Header(val completed: Boolean): WithId {
    override val id: String = if (completed) "header_completed" else "header_active"
}
