/*
 * Keeps a player screen's toolbar menu in step with the player: it builds the menu for fullscreen
 * or small-screen mode, shows or hides single items from player state, and turns item clicks into
 * player actions. The constructor subscribes to property changes of the player's controls, state,
 * local player, scale controller and related content, and each callback lands in one of the update
 * methods below. onScreenModeUpdate is the central refresh: it rebuilds the menu only when the
 * mode changes, then reapplies every per-item visibility. ToolbarItem objects keep a wanted
 * visibility that survives rebuilds and share the click listener map with the menu click handler.
 */
package com.talnemex.widgets

import android.support.annotation.IntegerRes
import android.support.annotation.UiThread
import android.support.v7.widget.Toolbar
import android.view.View
import com.talnemex.activity.BaseToolbarActivity
import com.talnemex.app.TvApplication
import com.talnemex.smartphone.R
import com.talnemex.utils.CastContextFactory
import com.talnemex.utils.binding.ObservableImpl
import com.talnemex.v3.contract.PlaybackSettings
import com.talnemex.viewmodel.player.PlayerController
import com.talnemex.viewmodel.player.SleepTimer

class PlayerToolbarHolder(val toolbar: Toolbar, val player: PlayerController) {

    /**
     * Resources come from the application instance, not from the toolbar's context.
     */
    private val appContext = TvApplication.getInstance()
    private val resources = appContext.resources
    /**
     * Read on first use, which is the first onScreenModeUpdate call made from init.
     */
    private val sleepTimerEnabled by lazy { resources.getBoolean(R.bool.sleeptimer_enabled) }

    /**
     * Mode the menu was last built for; null means no menu has been built yet or it was cleared
     * for a remote player, so the next setScreenMode call rebuilds it either way.
     */
    private var fullscreenMode: Boolean? = null
    /**
     * Must stay declared above the ToolbarItem properties: Kotlin initializes properties in
     * declaration order, and each item adds itself here while being created.
     */
    private val toolbarItems = ArrayList<ToolbarItem>()
    /**
     * Extra click actions per menu item id, filled by ToolbarItem.addOnClickListener and run by
     * itemClick after its built-in action.
     */
    private val clickListeners = HashMap<Int, MutableList<() -> Unit>>()

    val favoritesAdd = ToolbarItem(R.id.favorites_add)
    val favoritesRemove = ToolbarItem(R.id.favorites_remove)
    val languagesSelect = ToolbarItem(R.id.select_language)
    val bandwidthSelect = ToolbarItem(R.id.select_bandwidth)
    val share = ToolbarItem(R.id.share)
    val addToHomeScreen = ToolbarItem(R.id.add_to_home_screen)

    /**
     * Runs after all properties above, so the first refresh already sees the ToolbarItems; any
     * part of the player that is null here is never observed by this holder.
     */
    init {
        onScreenModeUpdate()
        player.controls?.addOnPropertyChangedCallback(ObservableImpl({ onScreenModeUpdate() }))
        player.state?.addOnPropertyChangedCallback(ObservableImpl({ onPlayerStateUpdate() }))
        player.localPlayer?.addOnPropertyChangedCallback(ObservableImpl({ onPlayerStateUpdate() }))
        player.localPlayer?.scaleController?.addOnPropertyChangedCallback(ObservableImpl({ onScaleTypeUpdate() }))
        player.content?.relatedContentAvailable?.addOnPropertyChangedCallback(ObservableImpl({ onRelatedContentUpdate() }))
    }

    @UiThread
    fun update() {
        onScreenModeUpdate()
    }

    @UiThread
    private fun onPlayerStateUpdate() {
        // A remote player gets an empty toolbar; resetting fullscreenMode to null makes the next
        // screen-mode refresh rebuild the menu even if the mode itself is unchanged.
        if (player.activePlayer?.isRemote == true) {
            toolbar.menu?.clear()
            fullscreenMode = null
        } else {
            // Preparing and buffering both map to BUFFERING, and the first true check wins, so a
            // state that is both buffering and playing reports BUFFERING.
            player.playbackSettings?.delegate?.presenter?.playbackState =
                when {
                    player.state.isPreparing -> PlaybackSettings.PlaybackState.BUFFERING
                    player.state.isBuffering -> PlaybackSettings.PlaybackState.BUFFERING
                    player.state.isPlaying -> PlaybackSettings.PlaybackState.PLAYING
                    else -> PlaybackSettings.PlaybackState.IDLE
                }
            // Language selection depends on the playing state, so it is re-evaluated on every
            // local state change.
            onLanguageSelectAvailable()
        }
    }

    @UiThread
    private fun onScaleTypeUpdate() {
        // Without a scale controller the settings view keeps whatever it last showed.
        player.localPlayer?.scaleController?.let { scaleController ->
            player.playbackSettings?.delegate?.view?.showCurrentScaleType(
                if (scaleController.canChangeScaleType)
                    PlaybackSettings.ScaleType.from(scaleController.scaleType)
                else
                    PlaybackSettings.ScaleType.UNSUPPORTED
            )
        }
    }

    @UiThread
    private fun onRelatedContentUpdate() {
        // A missing content object or flag counts as not available.
        val visible = player.content?.relatedContentAvailable?.get() ?: false
        toolbar.menu.findItem(R.id.recommended)?.isVisible = visible
    }

    @UiThread
    private fun setSleepTimer(started: Boolean?) {
        // A null started hides the item (sleep timer disabled by resource), true shows the
        // timer-off icon and false the plain timer icon.
        toolbar.menu.findItem(R.id.sleep_timer)?.apply {
            isVisible = started != null
            setIcon(
                if (started == true) R.drawable.ic_timer_off_white_24dp else R.drawable.ic_timer_white_24dp
            )
        }
    }

    @UiThread
    private fun setHud(enabled: Boolean) {
        toolbar.menu.findItem(R.id.hud)?.isVisible = enabled
    }

    @UiThread
    private fun setLock(enabled: Boolean) {
        toolbar.menu.findItem(R.id.lock)?.isVisible = enabled
    }

    @UiThread
    fun showCurrentScaleType(scaleType: PlaybackSettings.ScaleType) {
        // Only the item for the next mode in a cycle is shown, matching itemClick: FIT_XY shows
        // scale_original, which sets CENTER_INSIDE; that shows scale_center_crop, which sets
        // CENTER_CROP; that shows scale_full_wide, which sets FIT_XY again. Any other value hides
        // all three.
        toolbar.menu.findItem(R.id.scale_original)?.isVisible = scaleType == PlaybackSettings.ScaleType.FIT_XY
        toolbar.menu.findItem(R.id.scale_center_crop)?.isVisible = scaleType == PlaybackSettings.ScaleType.CENTER_INSIDE
        toolbar.menu.findItem(R.id.scale_full_wide)?.isVisible = scaleType == PlaybackSettings.ScaleType.CENTER_CROP
    }

    @UiThread
    private fun setCastMedia() {
        // Does nothing when the current menu lacks this item.
        toolbar.menu.findItem(R.id.media_route_menu_item_chromecast)?.apply {
            isVisible = true
            CastContextFactory.setUpMediaRouteButton(context = toolbar.context, menu = toolbar.menu, menuId = R.id.media_route_menu_item_chromecast)
        }
    }

    /**
     * Order matters: setScreenMode may clear and re-inflate the menu, so every setter after it
     * works on the fresh items, and a setter whose item is absent from the current menu finds null
     * and does nothing.
     */
    @UiThread
    private fun onScreenModeUpdate() {
        setScreenMode(player.controls?.isFullscreen ?: false)
        setCastMedia()
        setSleepTimer(if (sleepTimerEnabled) SleepTimer.isStarted() else null)
        val isHudAvailable = player.localPlayer.isHudAvailable
        setHud(isHudAvailable)
        onScaleTypeUpdate()
        onAudioProcessingUpdate()
        setLock(true)
        onRelatedContentUpdate()
        onLanguageSelectAvailable()
    }

    fun isFullscreen(): Boolean? = fullscreenMode

    fun setFullscreen(isFullscreen: Boolean?) {
        fullscreenMode = isFullscreen
    }

    @UiThread
    private fun onLanguageSelectAvailable() {
        // Needs both a playing state and a presenter that reports languages; a missing presenter
        // hides the item.
        val isAvailable = player.state.isPlaying && player.playbackSettings?.delegate?.presenter?.hasLanguages() == true
        languagesSelect.visible = isAvailable
    }

    @UiThread
    private fun onAudioProcessingUpdate() {
        player.localPlayer?.let { localPlayer ->
            val isAudioProcessing = if (localPlayer.hasAudioProcessing) localPlayer.isAudioProcessing else null
            toolbar.menu.findItem(R.id.audio_processing_on)?.isVisible = isAudioProcessing == true
            toolbar.menu.findItem(R.id.audio_processing_off)?.isVisible = isAudioProcessing == false
        }
    }

    @UiThread
    private fun setScreenMode(fullscreen: Boolean) {
        // Skipped when the mode is unchanged, so repeated refreshes keep the existing menu and its
        // listeners.
        if (fullscreenMode != fullscreen) {
            fullscreenMode = fullscreen
            toolbar.menu.clear()

            // Fullscreen inflates twelve menu resources and small screen four; calls for items not
            // inflated find null and leave the menu as it is.
            val menus = when {
                fullscreen -> listOf(
                    R.menu.player_set_small_screen,
                    R.menu.favorite_channel,
                    R.menu.player_recommended,
                    R.menu.player_scale_type,
                    R.menu.player_audio_processing,
                    R.menu.player_bandwidth,
                    R.menu.player_lock,
                    R.menu.player_hud,
                    R.menu.media_route_player_menu,
                    R.menu.player_to_home_screen,
                    R.menu.player_timer,
                    R.menu.player_share
                )
                else -> listOf(
                    R.menu.player_set_fullscreen,
                    R.menu.player_hud,
                    R.menu.media_route_player_menu,
                    R.menu.player_share
                )
            }

            if (fullscreen) {
                // Move focus to the first toolbar view that accepts it
                toolbar.getFocusables(View.FOCUS_RIGHT)?.firstOrNull { it.requestFocus() }
            }

            menus.forEach { toolbar.inflateMenu(it) }

            // Reapplies each ToolbarItem's stored visibility to the newly inflated items, which
            // would otherwise keep the visibility they were inflated with.
            toolbarItems.forEach { it.updateMenuItemVisibility() }

            // Listeners are set again after every rebuild; each call replaces the previous
            // listener.
            initClickListeners()
        }
    }

    private fun initClickListeners() {
        toolbar.apply {
            setOnMenuItemClickListener { item ->
                item?.let { itemClick(it.itemId) }
                // Returning false reports the click to the toolbar as not consumed.
                false
            }
            setNavigationOnClickListener { navigationClick() }
        }
    }

    private fun navigationClick() {
        // Activities extending BaseToolbarActivity navigate up; any other activity is treated as a
        // back press.
        with(player.context.activity) {
            when (this) {
                is BaseToolbarActivity -> navigateUp()
                else -> onBackPressed()
            }
        }
    }

    /**
     * Runs the built-in action for the id, if any, then every listener registered for it; an id
     * with neither is ignored.
     */
    private fun itemClick(@IntegerRes itemId: Int) {
        when (itemId) {
            R.id.set_small_screen -> {
                player.orientationController?.lockPortrait()
            }
            R.id.audio_processing_on, R.id.audio_processing_off -> {
                player.localPlayer?.setAudioProcessing()
            }
            R.id.scale_center_crop -> {
                player.playbackSettings?.delegate?.presenter?.scaleType = PlaybackSettings.ScaleType.CENTER_CROP
            }
            R.id.scale_full_wide -> {
                player.playbackSettings?.delegate?.presenter?.scaleType = PlaybackSettings.ScaleType.FIT_XY
            }
            R.id.scale_original -> {
                player.playbackSettings?.delegate?.presenter?.scaleType = PlaybackSettings.ScaleType.CENTER_INSIDE
            }
            R.id.set_fullscreen -> {
                player.orientationController?.lockLandscape()
            }
            R.id.recommended -> {
                player.controls?.toggleRelatedVisibility()
            }
            R.id.select_language -> {
                player.playbackSettings?.delegate?.presenter?.settingsState = PlaybackSettings.SettingsState.LANGUAGE_SELECT
            }
            R.id.lock -> {
                player.screenLocker?.lockScreen()
            }
            R.id.sleep_timer -> {
                player.controls?.toggleSleepTimerVisibility()
            }
            R.id.hud -> {
                player.localPlayer?.showHudAfterPermission()
            }
        }
        clickListeners[itemId]?.forEach { it.invoke() }
    }

    /**
     * Wraps one menu id whose visibility is set from outside and kept across menu rebuilds.
     */
    inner class ToolbarItem(private val id: Int) {
        init {
            toolbarItems.add(this)
        }

        /**
         * Defaults to hidden; setting it updates the live menu item at once when the current menu
         * contains it.
         */
        var visible = false
            set(value) {
                field = value
                updateMenuItemVisibility()
            }

        fun addOnClickListener(listener: () -> Unit) {
            // Listeners for one id accumulate and run in the order they were added.
            clickListeners.getOrPut(id, { mutableListOf() }).add(listener)
        }

        private fun findItem() = toolbar.menu.findItem(id)

        internal fun updateMenuItemVisibility() {
            findItem()?.isVisible = visible
        }
    }
}
