/*
 * Builds the profile list for an authorized user by zipping the server profiles with the cached
 * current profile. Each item gets an image name from its position and a flag marking whether it is
 * the current profile. Unauthorized users get an empty list without any request.
 */
package com.talnemex.v3.interactors.profile

import com.talnemex.api.ApiUser
import com.talnemex.api.TokenAuthenticator
import com.talnemex.cache.ProfileCache
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.utils.Util
import com.talnemex.v3.items.ProfileItem
import rx.Single

class GetProfilesListInteractor : SingleInteractor<List<ProfileItem>, NoParams> {

    override fun interact(params: NoParams): Single<List<ProfileItem>> {
        if (!TokenAuthenticator.getInstance().isUserAuthorized) {
            return Single.just(emptyList())
        }

        val currentProfile = ProfileCache.getCurrentProfile()

        val profilesList = ApiUser().getProfiles().toSingle().map { it.data }

        return Single.zip(profilesList, currentProfile) { profiles, current ->
            val listCount = minOf(3, profiles.size)
            profiles.map { profile ->
                // In RTL layouts the image index is mirrored
                val ind = profiles.indexOf(profile).let {
                    // With three profiles, positions 0, 1, 2 get images f1, f2, f3, and in RTL
                    // they get f3, f2, f1.
                    if (Util.isRTL()) (listCount - it - 1) else it
                }

                ProfileItem.fromData(profile).copy(
                    image = "f${ind + 1}",
                    isCurrent = current?.id == profile.id
                )
            }
        }
    }
}
