package com.talnemex.smartphone.screens.downloads.main

import com.talnemex.smartphone.features.downloads.DownloadItem

internal class DownloadsScreenViewAdapter1RegisterGeneric6(
    private val getGenericField: (Any) -> Any?
) : Function1<Any, Boolean> {
  /**
   * True only when the extracted value's runtime class is exactly DownloadItem.Episode; null gives false.
   */
  override fun invoke(p1: Any): Boolean {
    val genericField = this.getGenericField(p1)
    return genericField?.javaClass == DownloadItem.Episode::class.java
  }
}
