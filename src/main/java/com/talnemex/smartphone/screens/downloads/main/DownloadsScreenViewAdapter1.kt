/*
 * Registers seven row types for the downloads list on a diff-adapter builder, all keyed on
 * WithDeleteMark wrappers. Each registration pairs a layout with a holder factory that calls into
 * the view. It also pairs a predicate that unwraps the item through
 * DownloadsScreenViewRegisterWithDeleteMark1 and compares its exact runtime class. The seven
 * target classes all differ, so at most one predicate accepts a given item.
 */
package com.talnemex.smartphone.screens.downloads.main

import com.talnemex.difflist.DiffAdapterFactory
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.DownloadItem

internal class DownloadsScreenViewAdapter1(
    private val view: DownloadsScreenView
) : Function1<DiffAdapterFactory.Builder<Unit>, Unit> {
  override fun invoke(p1: DiffAdapterFactory.Builder<Unit>) {
    // The item getter is typed on WithDeleteMark, the generic predicates accept any item
    @Suppress("UNCHECKED_CAST")
    val getItem = DownloadsScreenViewRegisterWithDeleteMark1 as (Any) -> Any?
    p1.register(WithDeleteMark::class.java, R.layout.item_downloads_header,
      p1.defaultMaxRecycledViewCount, false, DownloadsScreenViewRegisterWithDeleteMark2 { it -> view.headerFactory(it) },
      DownloadsScreenViewAdapter1RegisterGeneric1(getItem))
    // item_download_item is shared by four registrations (DownloadItem.Movie,
    // DownloadedItem.Movie, DownloadedItem.Series, DownloadItem.Episode), so the predicate, not
    // the layout, decides which holder factory runs.
    p1.register(WithDeleteMark::class.java, R.layout.item_download_item,
      p1.defaultMaxRecycledViewCount, false, DownloadsScreenViewRegisterWithDeleteMark2 { it -> view.itemFactory(it) },
      DownloadsScreenViewAdapter1RegisterGeneric2(getItem))
    p1.register(WithDeleteMark::class.java, R.layout.item_download_item,
      p1.defaultMaxRecycledViewCount, false, DownloadsScreenViewRegisterWithDeleteMark2 { it -> view.itemFactory2(it) },
      DownloadsScreenViewAdapter1RegisterGeneric3(getItem))
    p1.register(WithDeleteMark::class.java, R.layout.item_download_audioshow,
      p1.defaultMaxRecycledViewCount, false, DownloadsScreenViewRegisterWithDeleteMark2 { it -> view.audioShowFactory(it) },
      DownloadsScreenViewAdapter1RegisterGeneric4(getItem))
    p1.register(WithDeleteMark::class.java, R.layout.item_download_item,
      p1.defaultMaxRecycledViewCount, false, DownloadsScreenViewRegisterWithDeleteMark2 { it -> view.itemFactory3(it) },
      DownloadsScreenViewAdapter1RegisterGeneric5(getItem))
    // Episode rows build their holder inline: a long press goes to view.onLongClick and a tap
    // forwards the item to the presenter.
    p1.register(WithDeleteMark::class.java, R.layout.item_download_item,
      p1.defaultMaxRecycledViewCount, false, DownloadsScreenViewRegisterWithDeleteMark2 { it -> DownloadItemViewHolder<DownloadItem.Episode>(it,
        view::onLongClick, {
    // Safe call: while presenter is null, taps are dropped.
    view.presenter?.onDownloadItemClick(it.item)
  }) }, DownloadsScreenViewAdapter1RegisterGeneric6(getItem))
    // Same wiring as the Episode row, for DownloadItem.AudioShowPart on the audioshow layout.
    p1.register(WithDeleteMark::class.java, R.layout.item_download_audioshow,
      p1.defaultMaxRecycledViewCount, false, DownloadsScreenViewRegisterWithDeleteMark2 { it -> DownloadItemViewHolder<DownloadItem.AudioShowPart>(it,
        view::onLongClick, {
    view.presenter?.onDownloadItemClick(it.item)
  }) }, DownloadsScreenViewAdapter1RegisterGeneric7(getItem))
  }
}
