/*
 * Signs users up, signs them in and switches profiles through ApiAuth, with each flow returned as
 * an Rx stream. Every sign-in variant passes through handleAuthorizationResponse, which stores the
 * returned token, checks authorization, links the device, loads the current profile and reports
 * the login. handleAccessToken is also used by profile switching, and it clears ProfileCache so
 * later profile reads follow the new token.
 */
package com.talnemex.features.auth

import com.talnemex.analytics.AnalyticsManager
import com.talnemex.api.ApiAuth
import com.talnemex.api.ApiClient
import com.talnemex.api.ApiUser
import com.talnemex.cache.ProfileCache
import com.talnemex.data.meta.AccessTokenResponse
import com.talnemex.v3.entities.SecurityManager
import com.talnemex.v3.items.ProfileItem
import com.talnemex.v3.items.SocialType
import rx.Completable
import rx.Single

object AuthManager {
    /**
     * This is a custom getter, so each access builds a new ApiAuth instead of reusing one.
     */
    private val api: ApiAuth
        get() = ApiAuth()

    fun signUp(phone: String, password: String, name: String?, email: String?) =
            api.registerUser(phone, password, name, email).toCompletable().doOnCompleted {
                // This runs only when registration completes without error. No token is stored
                // here, so this call does not sign the user in.
                AnalyticsManager.trackAuthAccountCreation()
            }

    internal fun handleAccessToken(response: AccessTokenResponse) {
        ApiClient.tokenAuthenticator.handleAccessToken(response)
        // The cache is cleared after the token changes so that ProfileCache.currentProfile is not
        // served from the previous account.
        ProfileCache.invalidate()
    }

    internal fun failIfNotAuthorized() {
        if (!ApiClient.tokenAuthenticator.isUserAuthorized) {
            // This is thrown inside doOnSuccess, so the Single fails and device linking and
            // profile loading are skipped.
            throw Exception("Response without access_token")
        }
    }

    fun signInBySocialNetworkCode(type: SocialType?, code: String) = ApiAuth()
            .authorizeByCode(code)
            .handleAuthorizationResponse(type)

    fun signInByMobileNetworkToken(phone: String, token: String) = ApiAuth()
            .authorizeByToken(phone, token)
            .handleAuthorizationResponse()

    fun signInByProviderUrl(providerAuthUrl: String) = ApiAuth()
            .authorizeByProvider(providerAuthUrl)
            .handleAuthorizationResponse()

    fun signInByPassword(phone: String, password: String) = ApiAuth()
            .authorizeUser(phone, password)
            .handleAuthorizationResponse()

    private fun Single<AccessTokenResponse>.handleAuthorizationResponse(socialType: SocialType? = null) = doOnSuccess {
        handleAccessToken(it)
    }.doOnSuccess {
        failIfNotAuthorized()
    }.flatMap {
        // Device linking starts only after the token has been stored and the authorization check
        // has passed.
        ApiUser().linkDevice()
    }.flatMap {
        ProfileCache.currentProfile.doOnSuccess {
            AnalyticsManager.trackAuthSuccessfulLogin(it?.trackingId, socialType)
        }
    }.toCompletable()

    fun switchToProfile(profile: ProfileItem): Completable {
        // An already-current profile needs no request, so the Completable finishes at once.
        if (profile.isCurrent) {
            return Completable.complete()
        }

        return ApiAuth().switchProfile(profile.id)
                .map { handleAccessToken(it) }
                .flatMap { ProfileCache.currentProfile }
                .doOnSuccess {
                    SecurityManager.onProfileSwitched()
                    AnalyticsManager.trackAuthSuccessfulLogin(it?.trackingId)
                }
                .toCompletable()
    }
}
