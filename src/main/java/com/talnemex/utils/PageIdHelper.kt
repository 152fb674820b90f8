/*
 * Uses the id of a PageItem stored under "item" in args, or falls back to the page string.
 */
package com.talnemex.utils

import android.os.Bundle

import com.talnemex.v3.items.PageItem

object PageIdHelper {
    fun getPageId(page: String, args: Bundle?) = (args?.getSerializable("item") as? PageItem)?.id ?: page
}
