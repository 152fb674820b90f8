/*
 * Runs a player screen. A state interactor emits screen states, which are cached in lastState,
 * rendered on the view and passed on to the child presenters for playback and related content.
 * User actions such as favorites, reminders, payment, PIN-checked playback and home-screen
 * shortcuts read the cached state to decide what to do. Navigation methods load pages, blocks or
 * competitions and pass the results to the view's router. Back presses try a fixed chain of steps,
 * and every task is handed to runWhileViewAttached.
 */
package com.talnemex.v3.presenter

import com.talnemex.cache.ProfileCache
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.utils.EulaAcceptedPreference
import com.talnemex.utils.HomeScreenLinkCreator
import com.talnemex.v3.contracts.PlayerScreen
import com.talnemex.v3.entities.ChannelsFavoritesManager
import com.talnemex.v3.entities.MoviesFavoritesManager
import com.talnemex.v3.interactors.AddReminderInteractor
import com.talnemex.v3.interactors.DeleteReminderInteractor
import com.talnemex.v3.interactors.ObservePlayerScreenStateInteractor
import com.talnemex.v3.interactors.competition.GetCompetitionByIdInteractor
import com.talnemex.v3.interactors.pages.GetMainPageInteractor
import com.talnemex.v3.interactors.pages.GetPageBlockByIdInteractor
import com.talnemex.v3.interactors.pages.GetPageBySlugOrIdInteractor
import com.talnemex.v3.items.CompetitionStageItem
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.PageBlockType
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.ProductPaymentParams
import com.talnemex.v3.items.ProgramEventInfoItem
import com.talnemex.v3.items.WatchAvailabilityState

/**
 * The optional content is the initial identity for the state interactor; with null, nothing is
 * selected until showContent is called.
 */
class PlayerScreenPresenter(content: ContentIdentity? = null) :
    MvpPresenter<PlayerScreen.View>(),
    PlayerScreen.Presenter {
    private val observeState = ObservePlayerScreenStateInteractor(content)
    private val addReminder = AddReminderInteractor()
    private val deleteReminder = DeleteReminderInteractor()

    internal val findPage = GetPageBySlugOrIdInteractor()
    internal val findBlockById = GetPageBlockByIdInteractor()
    private val getCompetition = GetCompetitionByIdInteractor()
    internal val getMainPage = GetMainPageInteractor()

    /**
     * The player reports idle changes back to the state interactor, so later emitted states carry
     * them in isPlayerIdle, which the play and minimize checks rely on.
     */
    private val player: PlayerPresenter =
        bindChildTo(PlayerPresenter { observeState.setPlayerIdleState(it) }, { it.playerView })
    private val paymentFlow: PaymentFlowPresenter = bindChildTo(PaymentFlowPresenter(), { it.paymentFlowView })
    /**
     * PIN checks before playback reuse the payment flow's validator rather than a separate one.
     */
    private val pinCodeValidator = paymentFlow.pinCodeValidator
    private val relatedContent: RelatedContentPresenter = bindChildTo(RelatedContentPresenter(), { it.relatedContentView })
    val searchWidget: SearchWidgetPresenter = bindChildTo(SearchWidgetPresenter(), { it.searchWidgetView })

    /**
     * Until the first state arrives, every action method reads Default.
     */
    private var lastState: PlayerScreen.State = PlayerScreen.State.Default

    override fun onViewAttached() {
        super.onViewAttached()
        // Each state is cached before anything else, so action methods called from the view or its
        // children already see the latest state.
        observeState.toTask { state ->
            lastState = state
            view?.renderState(state)
            // The Loading identity is passed only while content is Loading, otherwise null. The
            // third argument is true only for ReadyToWatch without a PIN, so ReadyToWatch with
            // pinRequired gives false and playback is left to playWithPinCheckIfNeeded.
            player.setContent(
                state.playableContent,
                (state.content as? PlayerScreen.Content.Loading)?.identity,
                state.watchAvailability is WatchAvailabilityState.ReadyToWatch && !state.watchAvailability.pinRequired
            )
            // Matches get no related content, so the child receives null for them.
            relatedContent.onContentChanged(if (state.content is PlayerScreen.Content.Match) null else state.playableContent)
        }.let(::runWhileViewAttached)
    }

    override fun addToFavorites() {
        // Only movies and channels have favorites; any other content, including the initial
        // Default state, does nothing.
        when (val content = lastState.content) {
            is PlayerScreen.Content.Movie -> MoviesFavoritesManager.addToFavorites(content.item.id)
                .toTask()
                .let(::runWhileViewAttached)
            is PlayerScreen.Content.Channel -> ChannelsFavoritesManager.addToFavorites(content.item.id)
                .toTask()
                .let(::runWhileViewAttached)
            else -> Unit
        }
    }

    /**
     * Mirrors addToFavorites, with the same Movie and Channel cases.
     */
    override fun removeFromFavorites() {
        when (val content = lastState.content) {
            is PlayerScreen.Content.Movie -> MoviesFavoritesManager.removeFromFavorites(content.item.id)
                .toTask()
                .let(::runWhileViewAttached)
            is PlayerScreen.Content.Channel -> ChannelsFavoritesManager.removeFromFavorites(content.item.id)
                .toTask()
                .let(::runWhileViewAttached)
            else -> Unit
        }
    }

    override fun startPaymentFlow(product: ProductItem) {
        paymentFlow.startPaymentFlow(ProductPaymentParams(product))
    }

    override fun showProductDetails(product: ProductItem) {
        paymentFlow.showDetails(product)
    }

    /**
     * Only FUTURE events gain a reminder and only FUTURE_WITH_REMINDER events lose one, so a
     * toggle works off the event's current type; other types are ignored.
     */
    override fun toggleReminder(event: ProgramEventInfoItem) {
        when (event.type) {
            EventType.FUTURE -> addReminder.toTask(event).let(::runWhileViewAttached)
            EventType.FUTURE_WITH_REMINDER -> deleteReminder.toTask(event).let(::runWhileViewAttached)
            else -> Unit
        }
    }

    /**
     * A shortcut is created only for channel content whose info is present and has a logo;
     * otherwise the call does nothing.
     */
    override fun addShortcutToHomeScreen() {
        (lastState.content as? PlayerScreen.Content.Channel)
            ?.item
            ?.info
            ?.let { info ->
                info.logo?.let { logo -> HomeScreenLinkCreator.create(info.id, info.name, logo) }
            }
    }

    fun showContent(content: ContentIdentity, minimized: Boolean = false) {
        observeState.setContent(content, minimized)
    }

    fun setAutoplay(autoplay: Boolean) {
        player.autoplayRequired = autoplay
    }

    /**
     * Clearing the content is how the screen is dismissed, the same call closeIfPossible makes.
     */
    override fun onPlayerDismissed() {
        observeState.setContent(null)
    }

    override fun onMinimized() {
        observeState.onMinimizedStateChanged(true)
    }

    override fun onMaximized() {
        observeState.onMinimizedStateChanged(false)
    }

    override fun onEulaAccepted() {
        EulaAcceptedPreference.value = true
    }

    override fun onAdultCheckAccepted() {
        ProfileCache.setAdult(true)
    }

    override fun onAdultCheckDeclined() {
        ProfileCache.setAdult(false)
    }

    fun playIfHasContent() {
        // Playback is skipped while content is still loading.
        if (lastState.content !is PlayerScreen.Content.Loading) {
            player.play()
        }
    }

    override fun playWithPinCheckIfNeeded() {
        lastState.let {
            // Playback starts only when the player is idle and the content is ReadyToWatch; in the
            // PIN case play runs only inside the validator's callback.
            if (it.isPlayerIdle && it.watchAvailability is WatchAvailabilityState.ReadyToWatch) {
                if (it.watchAvailability.pinRequired) {
                    pinCodeValidator.validatePin {
                        player.play()
                    }
                } else {
                    player.play()
                }
            }
        }
    }

    fun minimizeIfPossible(): Boolean {
        val state = lastState
        // Minimizing needs NORMAL status and an active player. An idle player in NORMAL status
        // falls through to closeIfPossible in handleBack instead.
        return if (state.screenStatus == PlayerScreen.ScreenStatus.NORMAL && !state.isPlayerIdle) {
            onMinimized()
            true
        } else {
            false
        }
    }

    fun closeIfPossible(): Boolean {
        // Unlike minimizing, closing ignores whether the player is idle.
        return if (lastState.screenStatus == PlayerScreen.ScreenStatus.NORMAL) {
            observeState.setContent(null)
            true
        } else {
            false
        }
    }

    // From an event, go back to the channel it belongs to
    private fun toPreviousContentIfPossible(): Boolean {
        // The cast is repeated because lastState is a mutable property, so Kotlin does not
        // smart-cast it inside the branch.
        return if (lastState.content is PlayerScreen.Content.Event) {
            observeState.setContent(
                ContentIdentity.channel((lastState.content as PlayerScreen.Content.Event).item.info.channelId)
            )
            true
        } else {
            false
        }
    }

    fun tryLaunchPageByIdOrSlug(params: String) {
        // The lookup is deferred until the view is ready; a null page falls back to the main page
        // rather than showing nothing.
        doWhenViewReady {
            findPage.toTask(params) { page ->
                if (page != null)
                    view?.router?.showPage(page)
                else
                    launchMainPage()
            }.also(::runWhileViewAttached)
        }
    }

    fun launchMainPage() {
        doWhenViewReady {
            getMainPage.toTask { page ->
                view?.router?.showPage(page)
            }.also(::runWhileViewAttached)
        }
    }

    fun tryLaunchBlockPageById(id: String) {
        doWhenViewReady {
            // A missing block gives a null type, which falls into the else branch and does
            // nothing.
            findBlockById.toTask(id) { pageBlock ->
                when (val block = pageBlock?.type) {
                    is PageBlockType.CollectionBlock -> view?.router?.showCollectionDetails(block.collectionItem)
                    is PageBlockType.TournamentTables -> loadAndShowTournamentTableBlockPage(block)
                    is PageBlockType.CompetitionEventsCalendar -> view?.router?.showCompetitionEventsCalendar(block.competitionId)
                    // These types are compared by equality as single objects, not with is checks.
                    PageBlockType.FavoriteChannels -> view?.router?.showFavoriteChannels()
                    PageBlockType.FavoriteMovies -> view?.router?.showFavoriteMovies()
                    PageBlockType.ContinueWatching -> view?.router?.showWatchHistory()
                    is PageBlockType.MatchesList -> view?.router?.showCompetitionMatchesList(block.competitionId)
                    else -> Unit
                }
            }.also(::runWhileViewAttached)
        }
    }

    /**
     * A stage is picked by stageId when one is set, otherwise the first stage. For example,
     * stageId "s2" with stages [s1, s2] opens s2, while a missing id or an empty list gives null
     * and nothing is shown.
     */
    internal fun loadAndShowTournamentTableBlockPage(block: PageBlockType.TournamentTables) {
        getCompetition.toTask(block.competitionId) { competition ->
            when (val stage = if (block.stageId != null) {
                competition.stages.firstOrNull { it.id == block.stageId }
            } else {
                competition.stages.firstOrNull()
            }) {
                is CompetitionStageItem.GroupStage -> view?.router?.showTournamentGroupTable(competition.id, stage.id)
                is CompetitionStageItem.SingleTableStage -> view?.router?.showSignleTableStage(competition.id, stage.id)
                else -> Unit
            }
        }.also(::runWhileViewAttached)
    }

    fun handleBack(): Boolean {
        // Steps run in order and stop at the first that returns true: event back to its channel,
        // minimize, close, then the search widget. False means none of them handled the press.
        return toPreviousContentIfPossible() || minimizeIfPossible() || closeIfPossible() || searchWidget.handleBack()
    }

}
