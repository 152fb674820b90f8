/*
 * Loads the available avatars and converts each entry with AvatarItem.fromData.
 */
package com.talnemex.v3.interactors.profile

import com.talnemex.api.Api
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.items.AvatarItem

class GetAvailableAvatars : SingleInteractor<List<AvatarItem>, NoParams> {
    override fun interact(params: NoParams) = Api().getAvatars().toSingle()
        .map { it.data.map { AvatarItem.fromData(it) } }
        .map { it.filterNotNull() }
}
