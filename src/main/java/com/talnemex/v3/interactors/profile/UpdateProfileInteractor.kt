/*
 * Creates or updates a profile on the server, sending only fields that differ between original and
 * changed. A new profile always sends its name, and also sends its kids flag unless the original
 * is the account creator, and its avatar when one is set. The create or update call is zipped with
 * a suggestion. When a profile becomes a kid profile, the security settings decide whether to
 * suggest setting a PIN, enabling parental control, or nothing. The saved profile keeps the
 * changed isCurrent flag, and when it is current the cache is invalidated and listeners are
 * notified.
 */
package com.talnemex.v3.interactors.profile

import com.talnemex.api.ApiUser
import com.talnemex.api.util.ApiQuery
import com.talnemex.cache.ProfileCache
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.utils.DateFormatHelper
import com.talnemex.utils.UserChangeNotifier
import com.talnemex.v3.entities.SecurityManager
import com.talnemex.v3.interactors.profile.params.ProfileUpdateParams
import com.talnemex.v3.interactors.profile.params.ProfileUpdateResult
import com.talnemex.v3.interactors.profile.params.SuggestWhenProfileSaved
import com.talnemex.v3.items.ProfileItem
import rx.Single

class UpdateProfileInteractor : SingleInteractor<ProfileUpdateResult, ProfileUpdateParams> {
    override fun interact(params: ProfileUpdateParams): Single<ProfileUpdateResult> {
        val query = ApiQuery()

        val original = params.original
        val changed = params.changed

        if (original.isNew || original.name != changed.name) {
            query.put("name", changed.name)
        }
        if (original.gender != changed.gender && changed.gender != null) {
            query.put("gender", changed.gender!!.code)
        }
        if (original.birthDate != changed.birthDate && changed.birthDate != null) {
            query.put("birthdate", DateFormatHelper.formatDateString(changed.birthDate))
        }
        if (original.ageRestriction != changed.ageRestriction && changed.ageRestriction != null) {
            query.put("allowed_content", changed.ageRestriction!!.code)
        }
        // The kids flag is never sent for the account creator, so this call cannot turn that
        // profile into a kid profile or back.
        if (!original.isAccountCreator && (original.isNew || original.isKid != changed.isKid)) {
            query.put("kids", changed.isKid.toString())
        }
        // Because && binds tighter than ||, this reads as: the code changed, or this is a new
        // profile with a non-null code; a change to null also takes this branch.
        if (original.switchCode != changed.switchCode || changed.isNew && changed.switchCode != null) {
            query.put("metadata[profile_switch_code]", changed.switchCode)
        }
        if (original.avatar?.id != changed.avatar?.id || original.isNew) {
            changed.avatar?.let {
                query.put("avatar_id", it.id)
            }
        }

        return Single.zip(
            if (original.isNew)
                ApiUser().createProfile(query).toSingle()
            else
                ApiUser().updateProfile(original.id, query).toSingle(),
            if (!original.isKid && changed.isKid) {
                SecurityManager.getSecuritySettings().map {
                    when {
                        // PIN is checked first, so when both PIN and parental control are off,
                        // only SET_PIN is suggested.
                        it?.pinEnabled == false -> SuggestWhenProfileSaved.SET_PIN
                        it?.parentalControlEnabled == false -> SuggestWhenProfileSaved.ENABLE_PARENTAL_CONTROL
                        else -> SuggestWhenProfileSaved.NOTHING
                    }
                }
            } else {
                Single.just(SuggestWhenProfileSaved.NOTHING)
            }) { newProfile, suggestWhenProfileSaved ->
                ProfileUpdateResult(
                    profile = ProfileItem.fromData(newProfile.data)
                        .copy(isCurrent = changed.isCurrent),
                    suggestion = suggestWhenProfileSaved
                )
            }.doOnSuccess { result ->
                if (result.profile.isCurrent) {
                    ProfileCache.invalidate()
                    UserChangeNotifier.getInstance().onUserChanged()
                }
            }
    }
}
