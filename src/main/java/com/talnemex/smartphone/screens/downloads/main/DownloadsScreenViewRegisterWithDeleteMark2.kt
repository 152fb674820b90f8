/*
 * Adapts a one-argument holder factory to the builder's two-argument form, ignoring the first
 * argument and casting the result to TypedViewHolder.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.view.View
import com.talnemex.difflist.TypedViewHolder

internal class DownloadsScreenViewRegisterWithDeleteMark2(
  private val createHolder: (View) -> Any?
) : Function2<Any?, View, TypedViewHolder<*>> {
  override fun invoke(p1: Any?, it: View) = createHolder(it) as TypedViewHolder<*>
}
