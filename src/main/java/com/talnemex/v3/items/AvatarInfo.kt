/*
 * Builds an avatar from optional user data by choosing a web image, a bundled new-user drawable or
 * a one-letter placeholder, and records whether it belongs to the current user.
 */
package com.talnemex.v3.items

import androidx.annotation.DrawableRes
import com.talnemex.lib.R
import com.talnemex.baselib.parcelables.IImageBase

data class AvatarInfo(val image: InternalImage, val currentUser: Boolean = false) {
    companion object {
        fun create(image: IImageBase? = null, currentUser: Boolean = false, newUser: Boolean = false, userName: String? = null) =
            AvatarInfo(
                when {
                    image != null -> InternalImage.Web(image)
                    newUser -> InternalImage.Resource(R.drawable.ic_new_user_inset)
                    else -> {
                        // A null or empty name falls back to the empty string, so substring is
                        // never called on an empty name.
                        val letter = userName?.takeIf { it.isNotEmpty() }?.substring(0, 1) ?: ""
                        InternalImage.Letter(letter = letter)
                    }
                },
                currentUser = currentUser
            )
    }

    sealed class InternalImage {
        data class Web(val image: IImageBase) : InternalImage()
        data class Letter(val letter: String) : InternalImage()
        data class Resource(@DrawableRes val resource: Int) : InternalImage()
    }
}
