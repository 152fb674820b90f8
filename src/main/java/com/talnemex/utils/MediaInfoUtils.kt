/*
 * Converts a PlayableContent and its StreamData into a Cast MediaInfo, and reads string fields
 * back out of a MediaInfo's custom data. buildMediaInfo chooses the stream and metadata types from
 * the item type. It then adds the title, subtitle and three images through fillImages and
 * makeImage. Finally it attaches a JSON object from createCustomData holding the object type, id,
 * DRM fields, live flag and an optional heartbeat. The extract functions read single string keys
 * from that JSON and return null when the info, its custom data or the key is missing.
 */
package com.talnemex.utils

import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.common.images.WebImage
import com.talnemex.app.TvApplication
import com.talnemex.baselib.app.ApplicationBase
import com.talnemex.baselib.parcelables.IImageBase
import com.talnemex.data.StreamData
import com.talnemex.smartphone.R
import com.talnemex.v3.items.PlayableContent

import org.json.JSONException
import org.json.JSONObject

/**
 * Helper utils which make [MediaInfo] from [PlayableContent].
 */
object MediaInfoUtils {

    /**
     * Maps StreamData.protocol to the MIME type passed to the Cast builder. Matching is by exact
     * string, so any other protocol, including null, falls back to DEFAULT_CONTENT_TYPE.
     */
    private val PROTOCOL_CONTENT_TYPE_MAP = hashMapOf(
            Pair("mss", "application/vnd.ms-sstr+xml"),
            Pair("dash", "application/dash+xml")
    )

    private const val DEFAULT_CONTENT_TYPE = "application/x-mpegURL"

    /**
     * Make [MediaInfo] for cast from [PlayableContent].
     *
     * @param item for making [MediaInfo]
     * @param stream for making [MediaInfo] and additional info
     */
    fun buildMediaInfo(item: PlayableContent, stream: StreamData): MediaInfo? {
        // Only channels are sent as live streams; every other type, including catch-up and news,
        // is buffered.
        val streamType = if (item.type == PlayableContent.Type.CHANNEL) MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_BUFFERED
        // The when has no else branch, so it must cover every PlayableContent.Type. A new enum
        // value will not compile until it is mapped here and in createCustomData.
        val metaType = when (item.type) {
            PlayableContent.Type.MOVIE -> MediaMetadata.MEDIA_TYPE_MOVIE
            PlayableContent.Type.EPISODE -> MediaMetadata.MEDIA_TYPE_TV_SHOW
            PlayableContent.Type.HIGHLIGHT, PlayableContent.Type.TRAILER, PlayableContent.Type.CHANNEL, PlayableContent.Type.NEWS, PlayableContent.Type.CATCHUP,
            PlayableContent.Type.AUDIOSHOW, PlayableContent.Type.AUDIOSHOW_PART -> MediaMetadata.MEDIA_TYPE_GENERIC
        }

        // Add additional info
        val metaData = MediaMetadata(metaType)
        // Title and subtitle are put only when non-null, so absent values leave the keys out
        // instead of storing null.
        item.title?.let { metaData.putString(MediaMetadata.KEY_TITLE, it) }
        item.subtitle?.let { metaData.putString(MediaMetadata.KEY_SUBTITLE, it) }

        // The logo falls back to the preview when the item has none, so the same picture may fill
        // all three image slots.
        fillImages(metaData, item.preview as IImageBase?, (item.logo ?: item.preview) as IImageBase?)

        // A failed custom-data build aborts the whole method, and the caller gets null instead of
        // a MediaInfo.
        val customData = createCustomData(item, stream) ?: return null

        // For example, protocol "dash" gives application/dash+xml, while any unmapped value such
        // as "hls" gets DEFAULT_CONTENT_TYPE.
        val contentType = PROTOCOL_CONTENT_TYPE_MAP[stream.protocol] ?: DEFAULT_CONTENT_TYPE
        return MediaInfo.Builder(stream.url)
                .setContentType(contentType)
                .setStreamType(streamType)
                .setMetadata(metaData)
                .setCustomData(customData)
                .build()
    }

    /**
     * Returns null only when building the JSON throws JSONException. The exception is logged,
     * swallowed, and customData stays null.
     */
    private fun createCustomData(item: PlayableContent, stream: StreamData): JSONObject? {
        val objectType = when (item.type) {
            PlayableContent.Type.MOVIE -> "movie"
            PlayableContent.Type.CHANNEL -> "channel"
            PlayableContent.Type.EPISODE -> "episode"
            PlayableContent.Type.CATCHUP -> "event"
            PlayableContent.Type.TRAILER -> "trailer"
            PlayableContent.Type.HIGHLIGHT -> "highlight"
            PlayableContent.Type.NEWS -> "news"
            PlayableContent.Type.AUDIOSHOW -> "audioshow"
            PlayableContent.Type.AUDIOSHOW_PART -> "audioshow_part"
        }

        var customData: JSONObject? = null

        try {
            customData = JSONObject().apply {
                put("object", objectType)
                put("id", item.id)
                // With no DRM these calls pass null, which org.json treats as removing the key.
                // licenseUrl and protectionSystem are then simply absent.
                put("licenseUrl", stream.drm?.license_server)
                put("protectionSystem", stream.drm?.type)
                put("is_live", item.isLive)
                // The heartbeat is nested as its own object with url and interval. It is omitted
                // entirely when the stream has none.
                stream.heartbeat?.let { heartbeat ->
                    put("heartbeat", JSONObject().apply {
                        put("url", heartbeat.url)
                        put("interval", heartbeat.interval)
                    })
                }
            }
        } catch (e: JSONException) {
            LogTv.e("MediaInfoUtils", e)
        }

        return customData
    }


    /**
     * Extracts content id from metadata.
     *
     * @param info [MediaInfo] for extracting.
     * @return extracted id.
     */
    fun extractDataId(info: MediaInfo?): String? = info?.customData?.let {
        try {
            // getString throws JSONException when the key is missing. The catch logs it at debug
            // level and turns it into null.
            it.getString("id")
        } catch (e: JSONException) {
            LogTv.d("MediaInfoUtils", e);null
        }
    }

    /**
     * Extracts content parent id from metadata.
     *
     * @param info [MediaInfo] for extracting.
     * @return extracted id.
     */
    fun extractParentId(info: MediaInfo?): String? = info?.customData?.let {
        try {
            // Same lookup as extractDataId, but for the parent_id key.
            it.getString("parent_id")
        } catch (e: JSONException) {
            LogTv.d("MediaInfoUtils", e);null
        }
    }

    /**
     * Extracts content type from metadata.
     *
     * @param info [MediaInfo] for extracting.
     * @return extracted type.
     */
    fun extractDataType(info: MediaInfo?): String? = info?.customData?.let {
        try {
            // Reads back the type string written by createCustomData, such as "movie" or "event".
            it.getString("object")
        } catch (e: JSONException) {
            LogTv.d("MediaInfoUtils", e);null
        }
    }

    /**
     * Make images for [MediaInfo].
     *
     * @param metaData to fill images.
     * @param posterImageInfo for images making.
     * @param logoImageInfo for images making.
     */
    private fun fillImages(metaData: MediaMetadata, posterImageInfo: IImageBase?, logoImageInfo: IImageBase?) {
        //Display size for optimal sizes of side images.
        val size = DisplayUtils.getDisplaySize(TvApplication.getInstance())
        // These are the longest and shortest display sides, so a 1080x1920 screen gives 1920 and
        // 1080 whatever the current orientation.
        val maxSize = Math.max(size.x, size.y)
        val minSize = Math.min(size.x, size.y)

        //Logo image
        val logoSize = ApplicationBase.getInstance().resources.getDimensionPixelSize(R.dimen.media_info_logo_size)
        // The logo is a square of the dimension resource's pixel size. Images are appended in a
        // fixed order on a fresh MediaMetadata: logo first, then the landscape poster, then the
        // portrait poster.
        metaData.addImage(makeImage(logoImageInfo, logoSize, logoSize))

        //Poster images, we send 2 images - for horizontal orientation and vertical orientation.
        metaData.addImage(makeImage(posterImageInfo, maxSize, minSize))
        // The portrait poster swaps the sides, for example 1080x1920 after the landscape
        // 1920x1080.
        metaData.addImage(makeImage(posterImageInfo, minSize, maxSize))
    }

    private fun makeImage(imageInfo: IImageBase?, width: Int, height: Int): WebImage {
        if (imageInfo == null) {
            // A missing image source still adds an entry with an empty Uri and no size, which
            // keeps three entries in the same order.
            return WebImage(Uri.EMPTY)
        }
        val imageUrl = imageInfo.getImageUrl(width, height, ImageView.ScaleType.CENTER_CROP)
        // An empty or null URL also becomes Uri.EMPTY, but unlike the null-source case it keeps
        // the requested width and height.
        val imageUri = if (TextUtils.isEmpty(imageUrl)) Uri.EMPTY else Util.pathEncode(Uri.parse(imageUrl))
        return WebImage(imageUri, width, height)
    }

}
