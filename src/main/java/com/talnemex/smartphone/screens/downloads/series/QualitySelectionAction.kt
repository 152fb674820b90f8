/*
 * Function object for one quality choice: on invoke it tells the presenter the dialog was
 * dismissed, stores the quality in DownloadQualityPreference, then runs doWhenSelected.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.smartphone.features.downloads.DownloadQuality
import com.talnemex.smartphone.features.downloads.preferences.DownloadQualityPreference

private class QualitySelectionAction(
    private val quality: DownloadQuality,
    private val presenter: DownloadSeriesPresenter,
    private val doWhenSelected: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        presenter.onDialogDismissed()
        DownloadQualityPreference.value = quality
        doWhenSelected()
    }
}
