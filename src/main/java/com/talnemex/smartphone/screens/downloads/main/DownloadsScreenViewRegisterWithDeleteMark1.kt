/*
 * Unwraps a WithDeleteMark to its item, which the adapter's class predicates then test.
 */
package com.talnemex.smartphone.screens.downloads.main

import com.talnemex.difflist.WithId

internal object DownloadsScreenViewRegisterWithDeleteMark1 : Function1<WithDeleteMark<*>, WithId> {
  override fun invoke(p1: WithDeleteMark<*>): WithId = p1.item
}
