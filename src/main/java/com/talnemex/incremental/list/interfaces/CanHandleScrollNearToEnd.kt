/*
 * Callback for a list view nearing its end, to request more.
 */
package com.talnemex.incremental.list.interfaces

interface CanHandleScrollNearToEnd {

    fun handleScrollNearToEnd()
}
