/*
 * Starts playback of content in the HUD player. The public two-argument entry fetches a stream in
 * a GlobalScope coroutine and gives up silently if the fetch throws. On success it switches to the
 * UI thread, builds RADIO-typed extras and metadata, and calls the full overload. The full
 * overload wraps the stream in a StreamSource, configures a HudContext, shows the HUD and logs a
 * play event. One shared job holds the most recent fetch.
 */
package com.talnemex.smartphone.screens.audioshowPlayer

import android.content.Intent
import android.os.Bundle
import com.talnemex.analytics.AnalyticsManager
import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.utils.ThreadUtils
import com.talnemex.libhud.HudContext
import com.talnemex.libhud.HudContextMetadata
import com.talnemex.libhud.HudPlayableContent
import com.talnemex.libhud.HudPlayer
import com.talnemex.libmediaplayercommon.base.player.StreamSource
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerPreferencesHelper
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioContentExtras
import com.talnemex.utils.PlayerUtils
import com.talnemex.v3.interactors.GetStreamInteractor
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.StreamItem
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object AudioPlayerStartingHelper {

    /**
     * Shared across calls so a new request can cancel a fetch that is still running.
     */
    private var job: Job? = null

    fun startPlayback(
        content: PlayableContent,
        stream: StreamItem,
        metadata: HudContextMetadata,
        extras: Bundle,
        related: List<HudPlayableContent>,
        hudReturnIntent: Intent,
        forcePlayerNative: Boolean = false
    ) {
        val streamSource = StreamSource(
            stream.url,
            stream.lastVideoOffsetMs,
            PlayerPreferencesHelper.getAudioTrackDefaultLanguage(),
            content.id,
            forcePlayerNative
        )

        val context = HudContext(streamSource)
        context
            .setMetadata(metadata)
            .setReturnIntent(hudReturnIntent)
            .setEventsListeners(PlayerUtils.createListeners(stream, content))
            .needMinimizeApplicationOnHudStart(false)
            .setUiMode(HudContext.HudUiMode.Hide)

        context.setExtras(extras)
        // An empty list becomes null, so setRelatedContent is called only when there is related
        // content.
        val relatedContent = if (related.isEmpty()) null else related
        relatedContent?.let { context.setRelatedContent(relatedContent) }

        HudPlayer.showHUD(context)
        AnalyticsManager.eventPlay(content)
    }

    fun startPlayback(content: PlayableContent, hudReturnIntent: Intent) {
        val params = GetStreamInteractor.Params(content)
        // Cancelling here stops an earlier request that is still fetching from going on to start
        // its own playback.
        if(job?.isActive == true) job?.cancel()
        job = GlobalScope.launch{
            val stream = try {
                GetStreamInteractor().interact(params).await()
            } catch (e: Exception) {
                return@launch
            }
            ThreadUtils.runOnUiThread {
                startPlayback(stream, content, hudReturnIntent)
            }
        }
    }

    private fun startPlayback(stream: StreamItem, content: PlayableContent, hudReturnIntent: Intent) {
        // Extras carry type RADIO; the full overload then gets no related content and
        // forcePlayerNative set to true.
        val extra = AudioContentExtras.toBundle(AudioContentExtras("","", AudioContentExtras.Type.RADIO))
        startPlayback(content, stream, createMetadata(content), extra, emptyList(), hudReturnIntent, true)
    }


    private fun createMetadata(content: PlayableContent): HudContextMetadata {
        return HudContextMetadata(content.id).apply {
            (content.poster ?: content.preview ?: content.logo)?.imageUrl?.let { this.setImageUri(it) }
            content.title?.let { this.setTitle(it) }
            content.subtitle?.let { this.setSubtitle(it) }
        }
    }
}
