/*
 * Switches the active profile after deciding whether a PIN must be entered first. A PIN is needed
 * only when the caller has not validated one, no PIN was verified recently, the current profile is
 * a kid profile, and both PIN and parental control are enabled. In that case no switch happens and
 * the result only flags pinValidationRequired. Otherwise the server is asked to switch, unless the
 * target is already current, and the refreshed current profile from ProfileCache is returned.
 */
package com.talnemex.v3.interactors.profile

import com.talnemex.analytics.AnalyticsManager
import com.talnemex.api.ApiAuth
import com.talnemex.cache.ProfileCache
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.entities.PinVerificationManager
import com.talnemex.v3.entities.SecurityManager
import com.talnemex.v3.items.MayRequirePinParams
import com.talnemex.v3.items.MayRequirePinValidation
import com.talnemex.v3.items.ProfileItem
import rx.Single

class SwitchProfileInteractor :
    SingleInteractor<MayRequirePinValidation<ProfileItem>, MayRequirePinParams<ProfileItem>> {

    override fun interact(params: MayRequirePinParams<ProfileItem>): Single<MayRequirePinValidation<ProfileItem>> =
        isPinRequired(params.pinValidated).flatMap { pinRequired ->
            if (pinRequired) {
                Single.just(
                    MayRequirePinValidation<ProfileItem>(
                        pinValidationRequired = true
                    )
                )
            } else {
                switchProfile(params.params).map {
                    MayRequirePinValidation(
                        pinValidationRequired = false,
                        data = it
                    )
                }
            }
        }

    private fun isPinRequired(pinValidated: Boolean): Single<Boolean> =
        if (pinValidated || PinVerificationManager.isPinVerifiedRecently()) {
            Single.just(false)
        } else {
            // The check is on the profile that is active now, not on the target, so it is leaving
            // a kid profile that needs the PIN.
            ProfileCache
                .getCurrentProfile()
                .zipWith(SecurityManager.getSecuritySettings()) { profile, settings ->
                    profile?.isKid == true && settings?.pinEnabled == true && settings?.parentalControlEnabled == true
                }
        }

    private fun switchProfile(profile: ProfileItem) =
        if (profile.isCurrent) {
            Single.just(profile)
        } else {
            ApiAuth()
                .switchProfile(profile.id)
                .toSingle()
                .flatMap { ProfileCache.getCurrentProfile() }
                .doOnSuccess {
                    // Security state and analytics are updated only after a server switch, not
                    // when the target was already current.
                    SecurityManager.onProfileSwitched()
                    AnalyticsManager.trackAuthSuccessfulLogin(it?.trackingId)
                }
    }
}
