/*
 * Wraps a PlayableContent as HUD playable content that fetches its stream when asked.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import android.os.Bundle

import com.talnemex.libhud.HudContextMetadata
import com.talnemex.libhud.HudPlayableContent
import com.talnemex.libmediaplayercommon.base.player.StreamSource
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerPreferencesHelper
import com.talnemex.v3.interactors.GetStreamInteractor
import com.talnemex.v3.items.PlayableContent

import rx.Single

class AudioshowRelatedContent(override val id: String,
  override val metadata: HudContextMetadata,
  override val extras: Bundle? = null,
  private val playableContent: PlayableContent) : HudPlayableContent {

  /**
   * Each call builds a new GetStreamInteractor. It maps the result to a StreamSource with the URL,
   * the last offset, the default audio track language from PlayerPreferencesHelper and this
   * content's id.
   */
  override fun getStream(): Single<StreamSource> =
    GetStreamInteractor().interact(GetStreamInteractor.Params(playableContent))
      .map { StreamSource(it.url,
                          it.lastVideoOffsetMs,
                          PlayerPreferencesHelper.getAudioTrackDefaultLanguage(),
                          id) }


}
