/*
 * Finds a profile by its switch code and switches to it. The list from GetProfilesListInteractor
 * is searched for the first profile whose switchCode equals the given code. With no match, the
 * result reports the current profile and profileSwitched false, and no PIN is requested. With a
 * match, SwitchProfileInteractor performs the switch using the caller's pinValidated flag, and its
 * PIN requirement and resulting profile are copied into the result.
 */
package com.talnemex.v3.interactors.profile

import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.utils.LogTv
import com.talnemex.v3.items.MayRequirePinParams
import com.talnemex.v3.items.MayRequirePinValidation
import rx.Single

class SwitchProfileByCodeInteractor :
    SingleInteractor<MayRequirePinValidation<SwitchProfileByCodeResult>, MayRequirePinParams<String>> {

    private val getProfiles = GetProfilesListInteractor()
    private val switchProfile = SwitchProfileInteractor()

    override fun interact(params: MayRequirePinParams<String>): Single<MayRequirePinValidation<SwitchProfileByCodeResult>> {
        LogTv.d(this, "search for profile by code:", params)
        return getProfiles.interact(NoParams())
            .flatMap { profiles ->
                val profile = profiles.firstOrNull { it.switchCode == params.params }
                if (profile == null) {
                    // No match is not an error: the caller gets the profile marked current, or
                    // null if none is.
                    val current = profiles.firstOrNull { it.isCurrent }
                    Single.just(
                        MayRequirePinValidation(
                            pinValidationRequired = false,
                            data = SwitchProfileByCodeResult(
                                currentProfile = current,
                                profileSwitched = false
                            )
                        )
                    )
                } else {
                    switchProfile.interact(
                        MayRequirePinParams(
                            params = profile,
                            pinValidated = params.pinValidated
                        )
                    ).map {
                        // profileSwitched is set to true as soon as a code matched, even when the
                        // switch stopped to ask for a PIN, so callers should check
                        // pinValidationRequired first.
                        MayRequirePinValidation(
                            pinValidationRequired = it.pinValidationRequired,
                            data = SwitchProfileByCodeResult(
                                currentProfile = it.data,
                                profileSwitched = true
                            )
                        )
                    }
                }
            }
    }
}
