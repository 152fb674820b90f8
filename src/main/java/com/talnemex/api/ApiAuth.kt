/*
 * Wraps the unauthenticated account endpoints: device registration, login by password, code or
 * token, profile switching, sign-up, confirmation, password reset and token refresh. Every request
 * goes through unauthorizedRest, which is obtained from the companion's replaceable creator, and
 * every phone number is passed through cleanPhone before it is sent. The three login flows share
 * one pattern: hand the token response to the authenticator, then link the device and reload the
 * profile in parallel, and emit true. Calling recreate() swaps the creator, so requests made
 * afterwards use whatever server URL is current at that moment.
 */
package com.talnemex.api

import com.talnemex.advertisement.google.AdvertisingIdClient
import com.talnemex.analytics.AnalyticsManager
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.BaseServerResponse
import com.talnemex.api.util.Device
import com.talnemex.api.util.OneItemResponse
import com.talnemex.app.TvApplication
import com.talnemex.cache.ProfileCache
import com.talnemex.data.CodeValidity
import com.talnemex.data.UserAvailability
import com.talnemex.data.meta.AccessTokenResponse
import com.talnemex.data.meta.DeviceToken
import com.talnemex.kotlin.extensions.rx.errorWhen
import com.talnemex.lib.R
import com.talnemex.phoneformat.PhoneFormatHelper
import com.talnemex.v3.dto.PasswordResetWithoutConfirmationStatusDto
import com.talnemex.v3.dto.UserConfirmationStatusDto
import com.talnemex.v3.items.ProfileItem
import com.talnemex.v3.items.SocialType
import rx.Observable
import rx.Single

class ApiAuth {
    /**
     * Normalises user-typed phone numbers. Each method that takes a phone sends only the cleaned
     * form, so the server never sees the raw input.
     */
    private val phoneHelper: PhoneFormatHelper

    init {
        phoneHelper = PhoneFormatHelper(TvApplication.getInstance())
    }

    /**
     * Blocks the calling thread twice, once for the advertising id and once for the REST call, so
     * it must run off the main thread. When no ad info is available the safe call leaves ifa null
     * and the device is registered without it.
     */
    fun registerDevice(): OneItemResponse<DeviceToken> {

        val adId = AdvertisingIdClient.getAdInfoSyncSafe(TvApplication.getInstance())?.advertisingId

        return unauthorizedRest.registerDevice(
            defQuery,
            Device(
                ifa = adId
            )
        )
    }


    fun authorizeByCode(code: String, socialType: SocialType?): Single<Boolean> {
        val clientId = TvApplication.getInstance().getString(R.string.client_id)
        val clientSecret = TvApplication.getInstance().getString(R.string.client_secret)
        // toSingle() makes the result fail if the chain completes without an item or emits more
        // than one, so the login counts as successful only when exactly one combined result
        // arrives.
        return unauthorizedRest
            .authorizeByCode(clientId, clientSecret, code)
            .concatMap {
                // This runs before the zip is built, so the device link and the profile request
                // are created only after the new token has been handed to the authenticator.
                ApiClient.getTokenAuthenticator().handleAccessToken(it)
                // zip waits for one item from each source. If either linkDevice or the profile
                // load fails, the whole login fails even though the token has already been stored.
                Observable.zip<BaseServerResponse, ProfileItem, Boolean>(
                    ApiUser().linkDevice(),
                    ProfileCache.invalidate().getCurrentProfile().toObservable(),
                    { _, profileItem ->
                        AnalyticsManager.trackAuthSuccessfulLogin(profileItem?.trackingId, socialType)
                        true
                    })
            }.toSingle()
    }

    /**
     * Follows the same steps as authorizeByCode but stays an Observable and tracks the login
     * without a social type.
     */
    fun authorizeByToken(phone: String, token: String): Observable<Boolean> {
        val clientId = TvApplication.getInstance().getString(R.string.client_id)
        val clientSecret = TvApplication.getInstance().getString(R.string.client_secret)
        return unauthorizedRest
            .authorizeByToken(clientId, clientSecret, token, phoneHelper.cleanPhone(phone))
            .concatMap {
                ApiClient.getTokenAuthenticator().handleAccessToken(it)
                Observable.zip<BaseServerResponse, ProfileItem, Boolean>(
                    ApiUser().linkDevice(),
                    ProfileCache.invalidate().getCurrentProfile().toObservable(),
                    { _, profileItem ->
                        AnalyticsManager.trackAuthSuccessfulLogin(profileItem?.trackingId)
                        true
                    })
            }
    }

    /**
     * Password login. Its token handling, device link, profile reload and analytics match
     * authorizeByToken.
     */
    fun authorizeUser(phone: String, password: String): Observable<Boolean> {
        val clientId = TvApplication.getInstance().getString(R.string.client_id)
        val clientSecret = TvApplication.getInstance().getString(R.string.client_secret)
        return unauthorizedRest
            .authorize(phoneHelper.cleanPhone(phone), password, clientId, clientSecret)
            .concatMap {
                ApiClient.getTokenAuthenticator().handleAccessToken(it)
                Observable.zip<BaseServerResponse, ProfileItem, Boolean>(
                    ApiUser().linkDevice(),
                    ProfileCache.invalidate().getCurrentProfile().toObservable(),
                    { _, profileItem ->
                        AnalyticsManager.trackAuthSuccessfulLogin(profileItem?.trackingId)
                        true
                    })
            }
    }

    /**
     * The current access token is read when this method is called, not when the result is
     * subscribed. Unlike the login flows, it does not link the device or reload the profile; it
     * only invalidates the profile cache.
     */
    fun switchProfile(profileId: String): Observable<Boolean> {
        val clientId = TvApplication.getInstance().getString(R.string.client_id)
        val clientSecret = TvApplication.getInstance().getString(R.string.client_secret)
        return unauthorizedRest.switchUser(
            defQuery,
            profileId,
            clientId,
            clientSecret,
            TokenAuthenticator.getInstance().accessToken.accessToken
        )
            .map {
                ApiClient.getTokenAuthenticator().handleAccessToken(it)
                ProfileCache.invalidate()
                true
            }
    }

    /**
     * doOnCompleted fires only after a normal completion, so the account-creation event is not
     * tracked when registration errors.
     */
    fun registerUser(phone: String, password: String, name: String? = null, email: String? = null): Observable<BaseServerResponse> {
        return unauthorizedRest
            .registerUser(defQuery, phoneHelper.cleanPhone(phone), password, name, email)
            .doOnCompleted { AnalyticsManager.trackAuthAccountCreation() }
    }

    /**
     * Synchronous, with no Rx wrapper, so the caller receives the token response directly on its
     * own thread.
     */
    fun refreshAccessToken(refreshToken: String): AccessTokenResponse {
        val clientId = TvApplication.getInstance().getString(R.string.client_id)
        val clientSecret = TvApplication.getInstance().getString(R.string.client_secret)
        return unauthorizedRest.refreshAccessToken(clientId, clientSecret, refreshToken)
    }

    /**
     * The cleaned phone is put under "username" in the map returned by defQuery before that map is
     * sent as the query.
     */
    fun checkUserAvailability(phone: String): Observable<OneItemResponse<UserAvailability>> =
        unauthorizedRest
            .checkUserAvailability(defQuery.apply { put("username", phoneHelper.cleanPhone(phone)) })
            .errorWhen { it.invalidData() }

    /**
     * Confirmation analytics are tracked only on successful completion.
     */
    fun confirmUser(phone: String, code: String): Observable<BaseServerResponse> =
        unauthorizedRest
            .confirmUser(defQuery, phoneHelper.cleanPhone(phone), code)
            .doOnCompleted { AnalyticsManager.trackAuthSuccessfulAccountConfirmation() }

    fun resendConfirmation(phone: String): Observable<BaseServerResponse> =
        unauthorizedRest
            .resendConfirmation(defQuery, phoneHelper.cleanPhone(phone))


    fun sendPasswordResetCode(phone: String): Observable<BaseServerResponse> =
        unauthorizedRest
            .sendPasswordResetCode(defQuery, phoneHelper.cleanPhone(phone))


    fun validatePasswordResetCode(phone: String, code: String): Observable<OneItemResponse<CodeValidity>> =
        unauthorizedRest
            .validatePasswordResetCode(defQuery, phoneHelper.cleanPhone(phone), code)
            .errorWhen { it.invalidData() }

    fun validatePasswordResetCall(phone: String): Observable<OneItemResponse<PasswordResetWithoutConfirmationStatusDto>> =
        unauthorizedRest
            .checkUserCanPasswordResetCall(defQuery, phoneHelper.cleanPhone(phone))
            .errorWhen { it.invalidData() }

    fun checkUserConfirmed(phone: String): Observable<OneItemResponse<UserConfirmationStatusDto>> =
        unauthorizedRest
            .checkUserConfirmationStatus(defQuery, phoneHelper.cleanPhone(phone))
            .errorWhen { it.invalidData() }

    /**
     * Password reset using the code checked by validatePasswordResetCode. Analytics fire only on
     * completion.
     */
    fun resetPassword(phone: String, code: String, password: String): Observable<BaseServerResponse> =
        unauthorizedRest
            .resetPassword(defQuery, phoneHelper.cleanPhone(phone), code, password)
            .doOnCompleted { AnalyticsManager.trackAuthPasswordReset() }

    /**
     * This reset path sends no code and tracks the same reset event as resetPassword.
     */
    fun resetPasswordWithoutConfirmation(phone: String, password: String): Observable<BaseServerResponse> =
        unauthorizedRest
            .resetPasswordWithoutConfirmation(defQuery, phoneHelper.cleanPhone(phone), password)
            .doOnCompleted { AnalyticsManager.trackAuthPasswordReset() }

    fun sendPassword(phone: String): Observable<BaseServerResponse> =
        unauthorizedRest
            .sendPassword(defQuery, phoneHelper.cleanPhone(phone))


    companion object {

        // Built once when the companion is first used, from the server URL at that time, and
        // replaced only by recreate().
        private var creator: ApiCreator<RestApiAuthInterface> = createApi()

        // Asks the current creator on every access, so calls made after recreate() go through the
        // new instance.
        private val unauthorizedRest: RestApiAuthInterface
            get() = creator.create()

        private fun createApi() = RetrofitApi(
            ServerUrl.getInstance().getValue(),
            ApiClient.getErrorHandler(),
            ApiClient.getNoCacheClient(),
            RestApiAuthInterface::class.java
        )

        // Exposed statically for Java callers. Requests already created keep the old instance,
        // while later accesses of unauthorizedRest use the new URL.
        @JvmStatic
        fun recreate() {
            creator = createApi()
        }

        // Fetched through ApiUtils on each access rather than stored in this class.
        private val defQuery: MutableMap<String, String>
            get() = ApiUtils.getDefQuery()
    }
}
