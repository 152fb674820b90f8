/*
 * Wraps a downloaded audioshow as playable content whose stream is looked up only when the Single
 * is subscribed, not when the object is built; each subscription repeats the lookup on the io
 * scheduler.
 */
package com.talnemex.smartphone.screens.downloads.audioshow

import android.os.Bundle
import com.talnemex.libhud.HudContextMetadata
import com.talnemex.libhud.HudPlayableContent
import com.talnemex.libmediaplayercommon.base.player.StreamSource
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerPreferencesHelper
import com.talnemex.smartphone.features.downloads.DownloadsManager
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.schedulers.Schedulers

class DownloadedAudioshowRelatedContent(
        override val id: String,
        override val metadata: HudContextMetadata,
        override val extras: Bundle? = null
) : HudPlayableContent {
    override val stream: Single<StreamSource>
        get() = Single.fromCallable {
            // runBlocking turns the suspend lookup into a plain callable result, blocking the io
            // thread that subscribeOn chooses.
            runBlocking {
                // A null lookup result becomes StreamNotFoundException, which subscribers receive
                // as the Single's error.
                DownloadsManager.getStreamIfDownloaded(id)?.run {
                    StreamSource(
                            url,
                            lastVideoOffsetMs,
                            PlayerPreferencesHelper.getAudioTrackDefaultLanguage(),
                            this@DownloadedAudioshowRelatedContent.id)
                } ?: throw StreamNotFoundException()
            }
        }.subscribeOn(Schedulers.io())

    inner class StreamNotFoundException : Exception()
}
