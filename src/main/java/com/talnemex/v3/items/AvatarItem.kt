/*
 * Pairs an avatar id with its image, and is serializable and list-identifiable.
 */
package com.talnemex.v3.items

import com.talnemex.baselib.parcelables.IImageBase
import com.talnemex.data.AvatarData
import com.talnemex.difflist.WithId
import java.io.Serializable

data class AvatarItem(
    override val id: String,
    val image: IImageBase
) : WithId, Serializable {
    companion object {
        @JvmStatic
        fun fromData(data: AvatarData?): AvatarItem? {
            // Returns null when data is null or lacks an id or image.
            return if (data?.id != null && data.image != null) {
                AvatarItem(data.id!!, data.image!!)
            } else null
        }
    }
}
