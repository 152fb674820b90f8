/*
 * Turns per-content ad data and remote config into a stream of ad player states for the UI.
 * `interact` waits for the config and the no-VPAID device list, then switches to a fresh state
 * pipeline each time `contentInfoSubject` emits. Three BehaviorSubjects hold the shared state: the
 * content, the controls visibility and the player status. The public methods push into them, and
 * the callbacks carried inside an Active state move the status forward. Each state combines the
 * latest status, controls visibility and ad-enabled flag, and repeated equal states are dropped.
 */
package com.talnemex.ad

import android.text.TextUtils
import com.talnemex.advertisement.AdSettings
import com.talnemex.advertisement.AdVastUrlProvider
import com.talnemex.advertisement.DefaultAdVastUrlProvider
import com.talnemex.advertisement.TemplateAdVastUrlProvider
import com.talnemex.data.AdsData
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.utils.ConfigManager
import com.talnemex.utils.LogTv
import com.talnemex.v3.items.ConfigItem
import com.talnemex.v3.items.NoVpaidDevicesList
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Single
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject

/**
 * Interactor for processing ad playback state changes.
 * It builds [AdPlayerState], based on [AdsData] and [ConfigItem], which is provided via [showAdIfNeeded]
 * and state updates from the ad player callbacks
 */
class ObserveAdPlayerStateInteractor(
        private val observeAdEnabled: ObservableInteractor<Boolean, in NoParams>
) : ObservableInteractor<AdPlayerState, NoParams> {

    /**
     * Caches the latest ad-enabled value so a pipeline rebuilt for new content starts with it.
     * Until the first value arrives it is null, which `buildState` maps to Loading.
     */
    private var lastAdEnabled: Boolean? = null

    /**
     * Starts as null, so the state is Idle until `showAdIfNeeded` is called.
     */
    private val contentInfoSubject = BehaviorSubject.create<ContentInfo?>(null as ContentInfo?)
    private val controlsVisible = BehaviorSubject.create(true)
    private val adPlayerStatusSubject = BehaviorSubject.create(AdPlayerStatus.PREPARING)

    /**
     * The config and the device list are each fetched once per subscription. Later content changes
     * reuse them and only restart the inner pipeline.
     */
    override fun interact(params: NoParams): Observable<AdPlayerState> =
            Single.zip(ConfigManager.getInstance().configAsync.toSingle(), NoVpaidDevicesListCache.get()) { config, noVpaid ->
                config to noVpaid
            }
                    .flatMapObservable { (config, noVpaid) ->
                        contentInfoSubject.switchMap { content ->
                            observeAdPlayerState(content, config, noVpaid)
                        }
                    }
                    .distinctUntilChanged()
                    .subscribeOn(Schedulers.io())

    private fun observeAdPlayerState(
            content: ContentInfo?,
            config: ConfigItem,
            noVpaid: NoVpaidDevicesList
    ): Observable<AdPlayerState> {
        // Computed once per content, so status and visibility changes do not rebuild the ad URL.
        val playerParams = getAdWebPlayerParams(content, config, noVpaid)
        // `combineLatest` emits only once every source has a value. The two subjects replay
        // theirs, and `startWith` gives the enabled flag an immediate value, even a null one.
        return Observable.combineLatest(
                observeAdPlayerStatus(config),
                controlsVisible,
                observeAdEnabled.interact(NoParams()).doOnNext { lastAdEnabled = it }.startWith(lastAdEnabled)
        ) { status, showControls, enabled ->
            LogTv.d(this, "building state from: status = $status, enabled = $enabled, contentId = ${content?.contentId}, params is null = ${playerParams == null}")
            buildState(
                    content = content,
                    params = playerParams,
                    status = status,
                    enabled = enabled,
                    controlsVisible = showControls
            ).also {
                LogTv.d(this, "state built: $it")
            }
        }
    }

    private fun buildState(
            content: ContentInfo?,
            params: AdWebPlayerParams?,
            status: AdPlayerStatus,
            enabled: Boolean?,
            controlsVisible: Boolean
    ): AdPlayerState {
        // A blank player URL preference becomes null, which forces Completed.
        val playerUrl = AdPlayerUrlPreference.value.takeUnless { it.isBlank() }
        // Checks run in order: no content gives Idle, unknown enabled gives Loading, and disabled
        // ads, missing params or a missing URL give Completed. Only then does status matter; for
        // example, PLAYING gives Active without a spinner.
        return if (content == null) {
            AdPlayerState.Idle
        } else when (enabled) {
            null -> AdPlayerState.Loading
            false -> AdPlayerState.Completed
            else -> if (params == null || playerUrl == null) {
                AdPlayerState.Completed
            } else {
                when (status) {
                    AdPlayerStatus.COMPLETED -> AdPlayerState.Completed
                    AdPlayerStatus.LOADING,
                    AdPlayerStatus.PREPARING -> params.toState(playerUrl, controlsVisible, showSpinner = true)
                    else -> params.toState(playerUrl, controlsVisible, showSpinner = false)
                }
            }
        }
    }

    private fun getAdWebPlayerParams(
            content: ContentInfo?,
            config: ConfigItem,
            noVpaid: NoVpaidDevicesList
    ): AdWebPlayerParams? {
        val url = buildAdUrl(content)
        // When the ad data has no pre-roll count, `MIN_PRE_ROLL_COUNT` is used. The VAST timeout
        // is truncated to whole seconds, so 4500 ms becomes 4.
        return url?.let {
            AdWebPlayerParams(
                    url = it,
                    count = content?.adData?.preRollCount ?: MIN_PRE_ROLL_COUNT,
                    maxPrepareTime = TimeUnit.MILLISECONDS.toSeconds(AdSettings.getInstance().vastResolvingTimeoutMs),
                    proxyUrl = AdSettings.getInstance().localCdn,
                    showDisableAds = config.adsDisableProductId.isNotEmpty(),
                    disableVPAID = noVpaid.isNoVpaidDevice
            )
        }
    }

    /**
     * The status is reset before the content is pushed because the new pipeline subscribes to
     * `adPlayerStatusSubject` and replays its current value. Reversing the order would briefly
     * expose the previous content's status.
     */
    fun showAdIfNeeded(contentId: String, adData: AdsData?) {
        adPlayerStatusSubject.onNext(AdPlayerStatus.PREPARING)
        contentInfoSubject.onNext(ContentInfo(contentId, adData))
    }

    /**
     * Null content makes `buildState` return Idle whatever the other inputs are.
     */
    fun onContentChanged() {
        adPlayerStatusSubject.onNext(AdPlayerStatus.PREPARING)
        contentInfoSubject.onNext(null)
    }

    fun setAdControlsVisibility(visible: Boolean) {
        controlsVisible.onNext(visible)
    }

    /**
     * These private callbacks reach the player only through the Active state. A normal sequence
     * goes LOADING, then PLAYING and LOADING for each chunk, then COMPLETED.
     */
    private fun onAdSequenceStarted() {
        LogTv.d(this, "onAdSequenceStarted")
        adPlayerStatusSubject.onNext(AdPlayerStatus.LOADING)
    }

    private fun onAdChunkStarted() {
        LogTv.d(this, "onAdChunkStarted")
        adPlayerStatusSubject.onNext(AdPlayerStatus.PLAYING)
    }

    private fun onAdChunkCompleted() {
        LogTv.d(this, "onAdChunkCompleted")
        adPlayerStatusSubject.onNext(AdPlayerStatus.LOADING)
    }

    private fun onAdSequenceCompleted() {
        LogTv.d(this, "onAdSequenceCompleted")
        adPlayerStatusSubject.onNext(AdPlayerStatus.COMPLETED)
    }

    /**
     * A null timeout leaves PREPARING in place until a callback changes it.
     */
    private fun observeAdPlayerStatus(config: ConfigItem): Observable<AdPlayerStatus> {
        val timeout = config.adViewPreparingTimeout
        return adPlayerStatusSubject
                .switchMap { status ->
                    // if status is PREPARING and the timeout elapses, change status to COMPLETED
                    if (status == AdPlayerStatus.PREPARING && timeout != null) {
                        // With a timeout of 5000 ms, PREPARING is emitted at once and COMPLETED
                        // follows 5000 ms later. Any newer status cancels the pending timer
                        // through `switchMap`.
                        Observable.just(AdPlayerStatus.COMPLETED).delay(timeout, TimeUnit.MILLISECONDS).startWith(status)
                    } else {
                        Observable.just(status)
                    }
                }
    }

    /**
     * Returns null, meaning no ad, unless the ad data is enabled and has a positive pre-roll
     * count.
     */
    private fun buildAdUrl(content: ContentInfo?) = if (content?.adData?.isEnabled == true &&
            content.adData.preRollCount > 0) {
        val urlTemplate = content.adData.urlTemplate
        val setting = AdSettings.getInstance().serverPreference
        // The template provider is used only when the server preference still equals its default
        // and a non-empty template exists.
        val urlProvider: AdVastUrlProvider = if (TextUtils.equals(setting.default, setting.value) &&
                !urlTemplate.isNullOrEmpty()
        ) {
            TemplateAdVastUrlProvider(content.contentId, null, urlTemplate)
        } else {
            DefaultAdVastUrlProvider(content.contentId, null)
        }
        // A null VAST URL here also leaves the player params null.
        urlProvider.vastUrl?.toString()
    } else null

    /**
     * As a data class, it lets equal content emissions produce equal states.
     */
    private data class ContentInfo(
            val contentId: String,
            val adData: AdsData?
    )

    private enum class AdPlayerStatus {
        PREPARING,
        LOADING,
        PLAYING,
        COMPLETED
    }

    /**
     * Bundles the params with bound references to the status callbacks, so the player drives
     * `adPlayerStatusSubject`.
     */
    private fun AdWebPlayerParams.toState(playerUrl: String, controlsVisible: Boolean, showSpinner: Boolean) =
            AdPlayerState.Active(
                    playerUrl,
                    webPlayerParams = this,
                    controlsVisible = controlsVisible,
                    loadingIndicatorVisible = showSpinner,
                    onAdSequenceStarted = ::onAdSequenceStarted,
                    onAdSequenceCompleted = ::onAdSequenceCompleted,
                    onAdChunkStarted = ::onAdChunkStarted,
                    onAdChunkCompleted = ::onAdChunkCompleted
            )

    companion object {
        // Fallback used when the ad data is null.
        private const val MIN_PRE_ROLL_COUNT = 1
    }
}
