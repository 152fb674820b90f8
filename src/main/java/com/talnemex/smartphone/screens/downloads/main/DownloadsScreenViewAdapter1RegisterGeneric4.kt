package com.talnemex.smartphone.screens.downloads.main

internal class DownloadsScreenViewAdapter1RegisterGeneric4(
    private val getGenericField: (Any) -> Any?
) : Function1<Any, Boolean> {
  /**
   * True only when the extracted value's runtime class is exactly DownloadedItem.Audioshow; null gives false.
   */
  override fun invoke(p1: Any): Boolean {
    val genericField = this.getGenericField(p1)
    return genericField?.javaClass == DownloadsScreenView.DownloadedItem.Audioshow::class.java
  }
}
