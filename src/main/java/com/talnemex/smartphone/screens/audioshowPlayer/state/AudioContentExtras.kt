/*
 * Converts audio item extras to and from an Android Bundle, storing the type by its enum name.
 */
package com.talnemex.smartphone.screens.audioshowPlayer.state

import android.os.Bundle

data class AudioContentExtras(
    val parentId: String? = null,
    val shareMessage: String? = null,
    val type: Type = Type.RADIO,
) {
    companion object {
        private const val SHARE_MESSAGE_KEY = "shareMessage"
        private const val PARENT_ID = "parent_id"
        private const val TYPE_KEY = "type"

        fun toBundle(extras: AudioContentExtras) = Bundle().apply {
            putString(SHARE_MESSAGE_KEY, extras.shareMessage)
            putString(PARENT_ID, extras.parentId)
            putString(TYPE_KEY, extras.type.name)
        }


        fun fromBundle(bundle: Bundle): AudioContentExtras? {
            // A missing or null share message comes back as an empty string, so null written by
            // toBundle returns as "".
            val shareMessage = bundle.getString(SHARE_MESSAGE_KEY, "")
            val parentId = bundle.getString(PARENT_ID)
            // The type is rebuilt from its stored enum name, so the bundle must hold a valid Type
            // name.
            val extras = AudioContentExtras(
                parentId = parentId,
                shareMessage = shareMessage,
                type = bundle.getString(TYPE_KEY).let { Type.valueOf(it!!) }
            )
            return extras
        }
    }

    enum class Type {
        RADIO, TV_CHANNEL, AOD
    }
}
