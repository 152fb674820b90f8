/*
 * On any dialog button, asks the presenter to refresh the stored item's expiration date; a null
 * presenter makes it a no-op.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.content.DialogInterface

internal class DownloadsScreenViewShowExpiredDialogFor1Listener(
  private val outer: DownloadsScreenViewShowExpiredDialogFor1
) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface?, which: Int) {
    outer.view.presenter?.refreshExpirationDate(outer.item)
  }
}
