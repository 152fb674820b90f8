/*
 * Runs the player screen of a page container activity: it finds the player, details and status bar
 * views in the activity layout, builds the player, payment, search and related content views and
 * the toolbar and overlay holders, and passes their user actions to the presenter or the router.
 * renderState takes the presenter's state and moves the minimizable player container to the
 * requested status, then fills the holders, preview and toolbar. The container's own state
 * listener reports maximize, minimize and close back to the presenter. After each change,
 * updateConfiguration works out from orientation and container state whether the player fills the
 * screen.
 */
package com.talnemex.v3.view

import android.content.Intent
import android.content.res.Configuration
import android.databinding.Observable
import android.support.v7.widget.Toolbar
import android.util.TypedValue
import android.view.KeyEvent
import android.widget.FrameLayout

import com.talnemex.activity.PageContainerActivity
import com.talnemex.analytics.AnalyticsManager
import com.talnemex.kotlin.extensions.view.visible
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.utils.ModelUtils
import com.talnemex.utils.StatusBarUtil
import com.talnemex.v3.contracts.PlayerScreen
import com.talnemex.v3.holders.PlayerAccessibilityOverlayHolder
import com.talnemex.v3.holders.PlayerContentDetailsHolder
import com.talnemex.v3.holders.PlayerToolbarFavoritesHolder
import com.talnemex.v3.holders.PlayerToolbarShareHolder
import com.talnemex.v3.items.EventType
import com.talnemex.v3.navigation.Router
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.MinimizableLayout
import com.talnemex.widgets.StatusBarStub

class PlayerScreenView(
        private val activity: PageContainerActivity,
        override val router: Router
) : MvpView<PlayerScreen.Presenter>(), PlayerScreen.View {
    /**
     * These lookups run during construction, so the activity layout must already be inflated when
     * this view is created.
     */
    private val playerContainer: MinimizableLayout = activity.findViewById(R.id.playerContainer)
    private val detailsContainer: FrameLayout = activity.findViewById(R.id.detailsContainer)
    private val statusBarStub: StatusBarStub = activity.findViewById(R.id.playerStatusBarStub)

    /**
     * Declared before every property that reads playerView.controller, because Kotlin runs
     * property initializers in order and a later position would read an unset field.
     */
    override val playerView = PlayerView(activity, playerContainer, router)
    override val paymentFlowView = PaymentFlowView(activity, router)
    override val searchWidgetView = SearchWidgetView(
            root = activity.findViewById(R.id.searchLayout),
            searchView = activity.findViewById(R.id.searchView),
            resultList = activity.findViewById(R.id.searchResult),
            router = router
    )

    override val relatedContentView = RelatedContentView(
        rootView = playerContainer.findViewById(R.id.playerRoot),
        playerController = playerView.controller,
        onChannelClick = { router.showPlayer(it.identity) },
        onEventClick = { router.showEventPlayerOrDetails(it) },
        onEpisodeClick = { router.showPlayer(it.identity) }
    )

    /**
     * Each callback goes through presenter?., so clicks made while no presenter is attached do
     * nothing.
     */
    private val accessibilityOverlay = PlayerAccessibilityOverlayHolder(
        playerRoot = playerContainer.findViewById(R.id.playerRoot),
        router = router,
        onAdultCheckAccepted = { presenter?.onAdultCheckAccepted() },
        onAdultCheckDeclined = { presenter?.onAdultCheckDeclined() },
        ouEulaAccepted = { presenter?.onEulaAccepted() },
        play = { presenter?.playWithPinCheckIfNeeded() },
        startPaymentFlow = { presenter?.startPaymentFlow(it) },
        showProductDetails = { presenter?.showProductDetails(it) }
    )

    private val contentDetailsHolder = PlayerContentDetailsHolder(
        detailsContainer = detailsContainer,
        router = router,
        addToBookmarks = { presenter?.addToFavorites() },
        removeFromBookmarks = { presenter?.removeFromFavorites() },
        onProductClick = { presenter?.showProductDetails(it) },
        onPayButtonClick = { presenter?.startPaymentFlow(it) },
        onEpisodeClick = { router.showPlayer(it.identity) },
        onEventClick = { router.showEventPlayerOrDetails(it) },
        onReminderClick = { presenter?.toggleReminder(it) },
        onTrailerClick = { router.showTrailerPlayer(it) }
    )

    private val toolbarFavoritesHolder = PlayerToolbarFavoritesHolder(
            toolbarHolder = playerView.controller.toolbarHolder,
            addToFavorites = { presenter?.addToFavorites() },
            removeFromFavorites = { presenter?.removeFromFavorites() }
    )

    private val shareHolder = PlayerToolbarShareHolder(
        toolbar = playerView.controller.toolbarHolder,
        router = router
    )


    /**
     * The click listener is added once here, and the reference is kept so renderState can show or
     * hide the button through canAddToHomeScreen.
     */
    private val addToHomeScreen = playerView.controller.toolbarHolder.addToHomeScreen.apply {
        addOnClickListener { presenter?.addShortcutToHomeScreen() }
    }

    private val preview = playerContainer.findViewById<BaseImageView>(R.id.preview)
    private val toolbar = playerContainer.findViewById<Toolbar>(R.id.playerToolbar)
    /**
     * Both are set in init from the theme's windowBackground attribute; lastBackgroundRes records
     * the last resource applied to the window.
     */
    private var defaultBackgroundRes: Int
    private var lastBackgroundRes: Int
    /**
     * The player counts as fully visible only when it is shown and maximized; a minimized or
     * hidden player leaves the content page usable.
     */
    private val isPlayerContainerFullyVisible: Boolean get() = playerContainer.visible && playerContainer.isMaximized

    /**
     * In landscape with the player fully visible the player is fullscreen, so a drawer slide
     * leaves it in place; in every other case the container moves with the drawer offset.
     */
    fun handleDrawerSlide(slideOffset: Float, left: Int, width: Int) {
        val isLandscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (!isLandscape || !isPlayerContainerFullyVisible) {
            playerContainer.slideHorizontally(slideOffset, left.toFloat(), width)
        }
    }



    init {
        val value = TypedValue()
        activity.theme.resolveAttribute(android.R.attr.windowBackground, value, true)
        defaultBackgroundRes = value.resourceId
        lastBackgroundRes = defaultBackgroundRes

        playerContainer.setOnStateChangedListener(object : MinimizableLayout.OnStateChangedListener {
            override fun onStateChanged(state: Int) {
                // Set again below, after the presenter callbacks have run, so the content page
                // ends up matching the container's final state.
                activity.setContentPageVisible(!isPlayerContainerFullyVisible)

                if (playerContainer.isClosed) {
                    // A closed container is hidden and reset to maximized before the presenter
                    // hears of the dismissal.
                    hidePlayerContainerInternal()
                    presenter?.onPlayerDismissed()
                    AnalyticsManager.closePlayerInMinimizableLayout()
                } else {
                    if (playerContainer.isMaximized) {
                        presenter?.onMaximized()
                    } else if (playerContainer.isMinimized) {
                        presenter?.onMinimized()
                    }

                    activity.setContentPageVisible(!isPlayerContainerFullyVisible)

                    // Maximizing or minimizing changes isPlayerContainerFullyVisible, so the
                    // fullscreen layout has to be worked out again.
                    updateConfiguration(activity.resources.configuration)
                }
                // Runs for closed, maximized and minimized states alike, so the overlay always
                // follows the container.
                accessibilityOverlay.isMaximized = playerContainer.isMaximized
            }
        })

        playerView.controller.advertisementController.addOnPropertyChangedCallback(
            object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                    // Resize animations stay off until the advertisement controller reports idle
                    // again.
                    playerContainer.setForceDisableResizeAnimations(!playerView.controller
                        .advertisementController.isIdle())
                }
            }
        )

        // Applies the start-up orientation before any state has been rendered.
        updateConfiguration(activity.resources.configuration)
    }

    override fun renderState(state: PlayerScreen.State) {
        if (state.screenStatus == PlayerScreen.ScreenStatus.HIDDEN) {
            hidePlayerContainerInternal()
        } else {
            // A MINIMIZED request acts only on a maximized container; any status other than HIDDEN
            // or MINIMIZED maximizes a minimized or closed container.
            if (state.screenStatus == PlayerScreen.ScreenStatus.MINIMIZED) {
                if (playerContainer.isMaximized) {
                    playerContainer.minimize()
                }
            } else {
                if (playerContainer.isMinimized) {
                    playerContainer.maximize()
                } else if (playerContainer.isClosed) {
                    playerContainer.maximize()
                }
            }

            // The configuration is refreshed only when the container turns visible, because a
            // hidden container was left out of the earlier fullscreen decision.
            if (!playerContainer.visible) {
                playerContainer.visible = true
                updateConfiguration(activity.resources.configuration)
            }

            activity.setContentPageVisible(!isPlayerContainerFullyVisible)
        }
        // Holders and toolbar are filled for every status, HIDDEN included, so the content is
        // already in place when the player is shown again.
        contentDetailsHolder.renderContent(state)
        accessibilityOverlay.playerIsIdle = state.isPlayerIdle
        accessibilityOverlay.availabilityState = state.watchAvailability
        accessibilityOverlay.content = state.content
        addToHomeScreen.visible = state.canAddToHomeScreen
        shareHolder.setContent(state.content)
        toolbarFavoritesHolder.renderContent(state.content)
        if (state.screenStatus != PlayerScreen.ScreenStatus.NORMAL) {
            // The force lock is released whenever the status is not NORMAL.
            playerView.disableForceLock()
        }
        when (state.content) {
            is PlayerScreen.Content.Channel -> {
                preview.setImageEntity(state.content.item.info.preview)
                // For a channel, the toolbar shows the current event of today's schedule with its
                // channel name. When no day is marked today or it has no CURRENT event, the
                // toolbar shows the channel name with no subtitle.
                state.content.item.eventsByDay
                    .firstOrNull { it.day.today }
                    ?.events
                    ?.firstOrNull { it.type == EventType.CURRENT }
                    ?.let { event ->
                        toolbar.title = event.name
                        toolbar.subtitle = event.channelName
                    }
                    ?: run {
                        toolbar.title = state.content.item.info.name
                        toolbar.subtitle = null
                    }
            }
            is PlayerScreen.Content.Event -> {
                preview.setImageEntity(state.content.item.info.preview)
                toolbar.title = state.content.item.info.name
                toolbar.subtitle = state.content.item.info.channelName
            }
            is PlayerScreen.Content.Match -> {
                preview.setImageEntity(
                    state.content.item.info.banner ?: state.content.item.event?.preview
                )
                toolbar.title = state.content.item.info.title
             }
            is PlayerScreen.Content.News -> {
                preview.setImageEntity(state.content.item.header)
                toolbar.title = state.content.item.dateLabel
            }
            else -> {
                // Any other content type uses playableContent when present; otherwise the preview
                // and toolbar text are cleared.
                if (state.playableContent != null) {
                    preview.setImageEntity(state.playableContent.preview)
                    toolbar.title = state.playableContent.title
                    toolbar.subtitle = state.playableContent.subtitle
                } else {
                    preview.setImageEntity(null)
                    toolbar.title = null
                    toolbar.subtitle = null
                }
            }
        }
    }

    fun updateConfiguration(newConfig: Configuration) {
        // Landscape asks for fullscreen, but fullscreen applies only while the player is fully
        // visible. For example, landscape with a minimized player hides the details container yet
        // keeps the status bar stub, touch, an unlocked drawer and the default background.
        val isFullscreenRequested = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        val isFullscreenCurrent = isFullscreenRequested && isPlayerContainerFullyVisible

        StatusBarUtil.setStatusBarTranslucent(activity, !isFullscreenCurrent)
        ModelUtils.forceHideDependentView(statusBarStub, isFullscreenCurrent)
        ModelUtils.forceHideDependentView(detailsContainer, isFullscreenRequested)
        playerView.updateConfiguration(playerContainer.isMaximized, isFullscreenCurrent)
        playerContainer.setTouchEnabled(!isFullscreenCurrent)
        ModelUtils.setFullscreenAndAspect(playerContainer, isFullscreenCurrent)
        if (isFullscreenCurrent) {
            activity.lockDrawer()
        } else {
            activity.unlockDrawer()
        }
        if (isFullscreenCurrent) {
            setWindowBackground(R.color.player_fullscreen_window_background_color)
        } else {
            setWindowBackground(defaultBackgroundRes)
        }
        accessibilityOverlay.isFullscreen = isFullscreenCurrent
    }

    private fun setWindowBackground(windowBackgroundRes: Int) {
        // Skips redundant window updates; since lastBackgroundRes starts equal to the default, the
        // first non-fullscreen call sets nothing.
        if (lastBackgroundRes != windowBackgroundRes) {
            lastBackgroundRes = windowBackgroundRes
            activity.window.setBackgroundDrawableResource(windowBackgroundRes)
        }
    }

    fun handleKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return playerView.handleKeyDown(keyCode, event)
    }

    private fun hidePlayerContainerInternal() {
        playerContainer.visible = false
        // Maximized while invisible, so the next time the container is shown it starts maximized.
        playerContainer.maximize()

        activity.setContentPageVisible(!isPlayerContainerFullyVisible)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // The boolean or short-circuits, so the search widget sees the result only when playerView
        // has not handled it; playerView receives just the request code.
        return playerView.handleActivityResult(requestCode)
                || searchWidgetView.handleActivityResult(requestCode, resultCode, data)
    }
}
