/*
 * Shows the downloads settings screen as a list of storage rows followed by one footer row built
 * from the same state. renderState records the state and passes the items to the adapter. The
 * footer's Wi‑Fi toggle and quality picker call back into the presenter, which saves the
 * preference and renders again.
 */
package com.talnemex.smartphone.screens.downloads.settings

import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.talnemex.difflist.DiffAdapter
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.offline.utils.StorageInfo
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.DownloadQuality
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.holders.ActionsBottomBarHolder
import com.talnemex.v3.items.ActionsBottomBarState

class DownloadsSettingsView(inflater: RootViewInflater, activity: AppCompatActivity) : MvpView<DownloadsSettingsPresenter>() {

    private val view = inflater.inflateRootView(R.layout.screen_downloads_settings)
    private val list: RecyclerView = view.findViewById(R.id.list)
    private val toolbar: Toolbar = view.findViewById(R.id.toolbarNoAppActionBar)

    private val dialogHolder = ScreenDialogsHolder(activity, activity)

    private val adapter = DiffAdapter.create {
        register<StorageInfo>(R.layout.screen_downloads_settings_storage_info) { _, it -> StorageInfoViewHolder(it) }
        register<DownloadsSettingsFooter>(R.layout.screen_downloads_settings_footer) { _, it ->
            DownloadsSettingsFooterViewHolder(
                itemView = it,
                onQualitySelectionClick = ::showQualitySelection,
                selectWiFiOnly = { isChecked -> presenter?.selectWiFiOnly(isChecked) }
            )
        }
    }

    init {
        // Back navigation finishes the activity only if it is not already finishing.
        toolbar.setNavigationOnClickListener { (activity.takeIf { !it.isFinishing })?.finish() }

        list.adapter = adapter
        list.disableDefaultChangeAnimation()
    }

    /**
     * Set by renderState. The quality picker reads it to mark the current choice.
     */
    private var lastState: State? = null

    /**
     * Does nothing until a first state has been rendered. Otherwise it lists every DownloadQuality
     * value and puts a check mark on the selected one. Tapping an entry sends it to the presenter,
     * and the re-render that follows updates lastState.
     */
    private fun showQualitySelection() {
        lastState?.quality?.let { qualitySelected ->
            dialogHolder.showOrUpdateBottomSheet(
                state = ActionsBottomBarState(DownloadQuality.values().map { quality ->
                    ActionsBottomBarState.Action(
                        iconRes = if (quality == qualitySelected) R.drawable.check_mark else null,
                        text = resources.getString(quality.titleRes)) { presenter?.selectQuality(quality) }
                }),
                layoutRes = R.layout.item_bottom_bar_actions,
                stateClass = ActionsBottomBarState::class
            ) { ActionsBottomBarHolder(it) { dialogHolder.hide() } }
        }
    }

    data class State(val storages: List<StorageInfo>, val quality: DownloadQuality, val wifiOnly: Boolean)

    fun renderState(state: State) {
        lastState = state
        /**
         * Storage rows come first and the footer is always last, so two storages give three items.
         */
        adapter.showItems(state.storages + DownloadsSettingsFooter.from(state))
    }
}
