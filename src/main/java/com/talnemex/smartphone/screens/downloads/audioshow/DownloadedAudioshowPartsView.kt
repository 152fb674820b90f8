/*
 * Shows the downloaded parts of one audio show as a toolbar plus a list, and sends user actions to
 * the presenter. render switches between a normal mode and a delete-selection mode based on
 * whether markedToDeleteIds is null. It toggles the toolbar menu items, title and subtitle, then
 * passes the parts to a DiffAdapter. Menu clicks, row taps and long presses call the nullable
 * presenter, so they do nothing while no presenter is attached. Property initializers run in
 * declaration order, so the root view is inflated before the toolbar, menu items and adapter that
 * depend on it.
 */
package com.talnemex.smartphone.screens.downloads.audioshow

import android.app.Activity
import android.view.MenuItem
import android.widget.TextView
import android.support.v7.widget.Toolbar
import android.support.v7.widget.RecyclerView
import com.talnemex.difflist.DiffAdapter
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.smartphone.screens.downloads.main.WithDeleteMark
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.navigation.Router
import javax.inject.Inject

class DownloadedAudioshowPartsView @Inject constructor(
    inflater: RootViewInflater,
    override val router: Router,
    private val dialogHelper: ScreenDialogsHolder,
    private val activity: Activity
) : MvpView<DownloadedAudioshowPartsContract.Presenter>(),
    DownloadedAudioshowPartsContract.View {
    override fun render(state: DownloadedAudioshowPartsContract.State) {
        // A non-null mark set, even an empty one, means delete mode, so only the delete action is
        // offered then.
        deleteButton.setVisible(state.markedToDeleteIds != null)
        settingsButton.setVisible(state.markedToDeleteIds == null)
        // Entering delete mode is offered only in normal mode and only when there is at least one
        // part to select.
        startDeleteModeButton.setVisible(state.markedToDeleteIds == null && state.parts.isNotEmpty())
        // The refresh action needs both pending downloads to refresh and normal mode.
        refreshExpirationDates.setVisible(state.haveDownloadsToRefresh && state.markedToDeleteIds == null)
        emptyLabel.setVisible(state.parts.isEmpty())
        if (state.markedToDeleteIds == null) {
            toolbar.setNavigationIcon(R.drawable.ic_toolbar_back)
            toolbar.setTitle(R.string.downloaded)
            toolbar.subtitle = state.audioshowName
        } else {
            toolbar.navigationIcon = null
            // The title carries the selection count, e.g. three marked ids fill the string's
            // argument with 3; the non-null assertion holds because this branch runs only for a
            // non-null set.
            toolbar.title = resources.getString(R.string.selected_to_delete, state.markedToDeleteIds!!.size)
            toolbar.subtitle = null
        }
        // Each part is paired with the current mark set through WithDeleteMark.from before being
        // handed to the diffing adapter.
        adapter.showItems(state.parts.map {
            WithDeleteMark.from(it, state.markedToDeleteIds)
        })

    }

    override fun showExpiredDialogFor(item: DownloadItem) {
        dialogHelper.showAlertOnce {
            this.setTitle(R.string.downloaded_content_expired_title)
            // Only renewable items get a renew button, which asks the presenter to refresh that
            // item's expiration date; others get a plain acknowledgement.
            if (item.info.renewable) {
                this.setMessage(R.string.downloaded_content_expired_message_renewable)
                this.setPositiveButton(R.string.renew_download) { _, _ ->
                    presenter?.refreshExpirationDate(item)
                }
                this.setNegativeButton(android.R.string.cancel, null)
            } else {
                this.setMessage(R.string.downloaded_content_expired_message)
                this.setPositiveButton(android.R.string.ok, null)
            }
        }
    }

    private val view = inflater.inflateRootView(R.layout.screen_downloads)
    private val toolbar: Toolbar = view.findViewById(R.id.toolbarNoAppActionBar)
    private val list: RecyclerView = view.findViewById(R.id.list)
    private val emptyLabel = view.findViewById<TextView>(R.id.emptyLabel)

    private val startDeleteModeButton = toolbar.menu.add(R.string.delete).apply {
        setIcon(R.drawable.ic_icon_delete)
        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        setOnMenuItemClickListener {
            presenter?.startDeleteMode()
            true
        }
    }

    private val settingsButton = toolbar.menu.add(R.string.settings).apply {
        setIcon(R.drawable.ic_menu_settings)
        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        setOnMenuItemClickListener {
            presenter?.goToSettings()
            true
        }
    }

    private val refreshExpirationDates = toolbar.menu.add(R.string.refresh_expiration_dates).apply {
        setIcon(R.drawable.ic_update_expiration)
        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        setOnMenuItemClickListener {
            presenter?.refreshAllExpirationDates()
            true
        }
    }

    /**
     * Starts hidden so the first frame is in normal mode until render decides otherwise.
     */
    private val deleteButton = toolbar.menu.add(R.string.delete).apply {
        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        setOnMenuItemClickListener {
            presenter?.deleteMarkedItems()
            true
        }
        setVisible(false)
    }

    /**
     * Registers one row type: a tap forwards the wrapped download item, and a long press forwards
     * an id to onLongClick.
     */
    private val adapter = DiffAdapter.create {
        register<WithDeleteMark<DownloadItem.AudioShowPart>>(R.layout.item_download_audioshow) { _, it ->
            DownloadedAudioshowPartViewHolder(it, {
                presenter?.onDownloadItemClick(it.item)
            }, this@DownloadedAudioshowPartsView::onLongClick)
        }
    }

    init {
        // Closes the screen unless the activity is already finishing
        toolbar.setNavigationOnClickListener {
            activity.takeIf { !it.isFinishing }?.finish()
        }
        // The adapter is attached here, after all menu items exist, so render can update every
        // control.
        list.adapter = adapter
        list.disableDefaultChangeAnimation()
    }

    /**
     * A long press enters delete mode with the pressed row's id passed to the presenter.
     */
    private fun onLongClick(id: String) {
        presenter?.startDeleteMode(id)
    }
}
