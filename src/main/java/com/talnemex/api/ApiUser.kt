/*
 * Wraps the user-account REST endpoints (favorites, linked devices, profiles, PIN and parental
 * settings, account info and watch progress) as RxJava Single, Observable or Completable streams.
 * Every method reaches the server through the companion's rest property, which asks the current
 * creator for an interface instance, and many calls merge their own parameters into the shared
 * default query. Calls wrapped in errorWhen turn responses whose invalidData() is true into stream
 * errors. Paged watch lists return an ItemsChunk carrying the parameters for the next page, while
 * favorite ids and batched progress come back as one combined list. recreate swaps the creator, so
 * later calls use a client built from the current server URL.
 */
package com.talnemex.api

import android.os.Build
import com.talnemex.api.util.AllItemsLoaderImpl
import com.talnemex.api.util.ApiQuery
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.BaseServerResponse
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.api.util.OneItemResponse
import com.talnemex.data.MsisdnData
import com.talnemex.data.PinCodeValidityData
import com.talnemex.data.ProfileData
import com.talnemex.data.SecuritySettingsData
import com.talnemex.data.UserDeviceData
import com.talnemex.data.subscriptions.AccountData
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.kotlin.extensions.rx.errorWhen
import com.talnemex.v3.dto.TypedItemDto
import com.talnemex.v3.dto.WatchProgressDto
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.items.params.PaginationParams
import rx.Completable
import rx.Observable
import rx.Single

/**
 * Holds no state of its own; everything shared lives in the companion object.
 */
class ApiUser {
    /**
     * Read from the TokenAuthenticator singleton on each access, so it reflects the current token
     * state rather than a cached value.
     */
    val isUserAuthorized: Boolean
        get() = TokenAuthenticator.getInstance().isUserAuthorized

    /**
     * The loader is handed an offset/limit request lambda and a page size of
     * ITEMS_LIMIT_IN_RESPONSE, and the combined response it produces is reduced to the resource
     * ids alone.
     */
    fun getFavoriteIds(type: ContentType): Single<List<String>> =
        AllItemsLoaderImpl { offset, limit ->
            rest.favoritesShort(type.key, offset, limit)
        }.getAll(ITEMS_LIMIT_IN_RESPONSE)
            .map { response -> response.data.map { it.resource.id } }
            .toSingle()

    fun addToFavorites(type: ContentType, id: String): Completable =
        rest.addToFavoritesShort(type.key, id).toCompletable()

    fun removeFromFavorites(type: ContentType, id: String): Completable =
        rest.removeFromFavoritesShort(type.key, id).toCompletable()

    fun getLinkedDevices(): Observable<ListItemsResponse<UserDeviceData>> {
        val query = ApiQuery()
        // The expand and with entries are merged into the default query by fill before the request
        // is sent.
        query.expand("user_device").with("device")
        return rest.linkedDevices(query.fill(defQuery))
    }

    fun unlinkDevice(device: UserDeviceData): Observable<BaseServerResponse> {
        return rest.unlinkDevice(defQuery, device.id)
    }

    fun linkDevice(): Observable<BaseServerResponse> {
        // The device is registered under the hardware model string from Build.MODEL.
        return rest.linkDevice(defQuery, Build.MODEL)
    }


    fun getCurrentProfile(): Single<OneItemResponse<ProfileData>> {
        val query = ApiQuery()
        query.expand("user").with("avatar.image")
        // toSingle expects exactly one emission from the server call; an invalid response arrives
        // as an error instead.
        return rest.getCurrentProfile(query.fill(defQuery)).errorWhen { response -> response.invalidData() }
            .toSingle()
    }

    fun getProfiles(): Observable<ListItemsResponse<ProfileData>> {
        val query = ApiQuery()
        query.expand("user").with("avatar.image")
        return rest.accountProfiles(query.fill(defQuery))
    }

    fun deleteProfile(profileId: String): Observable<BaseServerResponse> {
        return rest.deleteProfile(defQuery, profileId)
    }

    fun updateProfile(id: String, params: ApiQuery): Observable<OneItemResponse<ProfileData>> {
        // Adds its expansion to the caller's ApiQuery, so the same params object is modified by
        // this call.
        params.expand("user").with("avatar.image")
        return rest.updateProfile(params.fill(defQuery), id).errorWhen { response -> response.invalidData() }
    }

    fun createProfile(params: ApiQuery): Observable<OneItemResponse<ProfileData>> {
        params.expand("user").with("avatar.image")
        return rest.createNewProfile(params.fill(defQuery)).errorWhen { response -> response.invalidData() }
    }


    fun getMsisdn(): Observable<OneItemResponse<MsisdnData>> {
        return rest.getMsisdn(defQuery).errorWhen { response -> response.invalidData() }
    }


    fun changePassword(oldPassword: String, newPassword: String): Completable =
        rest.changePassword(oldPassword, newPassword).toCompletable()

    /**
     * Requests offset 0 and limit 1 for the single id; an empty data list yields null instead of
     * an error.
     */
    fun getWatchedPercents(id: String): Single<Int?> = rest.watchProgressShort(
        0, 1, id
    ).toSingle()
        .map { response ->
            response.data.firstOrNull()?.percents
        }

    /**
     * With offset 20, a returned count of 20 and a total of 45, nextOffset is 40, so the next
     * request uses offset 40. That page returns 5 items, giving 45, which is not greater than 45,
     * so nextParams is null and paging stops.
     */
    fun getWatchHistory(params: PaginationParams): Single<ItemsChunk<PaginationParams, WatchProgressDto>> =
        rest.watchProgressShort(params.offset, params.limit)
            .toSingle()
            .map { response ->
                val nextOffset = response.meta.pagination.let { it.offset + it.count }
                // Next page only while the server reports more items
                val nextParams = params.takeIf { response.paginationTotalCount > nextOffset }
                    ?.copy(offset = nextOffset)
                ItemsChunk(response.data, nextParams)
            }

    /**
     * Uses the same next-page rule as getWatchHistory, with the offset advanced by the count the
     * server reports.
     */
    fun getContinueWatching(params: PaginationParams): Single<ItemsChunk<PaginationParams, TypedItemDto>> =
        rest.continueWatching(params.offset, params.limit)
            .toSingle()
            .map { response ->
                val nextOffset = response.meta.pagination.let { it.offset + it.count }
                // Next page only while the server reports more items
                val nextParams = params.takeIf { response.paginationTotalCount > nextOffset }
                    ?.copy(offset = nextOffset)
                ItemsChunk(response.data, nextParams)
            }

    // Requests progress in batches of ITEMS_LIMIT_IN_RESPONSE ids and merges the results
    fun getWatchProgresses(ids: List<String>): Single<List<WatchProgressDto>> =
        ids.withIndex()
            .groupBy { it.index / ITEMS_LIMIT_IN_RESPONSE }
            .values
            .map { chunk -> chunk.map { it.value } }
            .map {
                // With 250 ids the index grouping gives batches of 100, 100 and 50, and each batch
                // is sent as one comma-joined request with limit 100. zip combines the batch
                // results in group order, and a result that does not cast contributes nothing. An
                // empty id list returns an empty list without sending any request.
                rest.watchProgressShort(0, ITEMS_LIMIT_IN_RESPONSE, it.joinToString(","))
                    .toSingle()
            }
            .let { list ->
                if (list.isEmpty()) Single.just(emptyList())
                else Single.zip(list) { result ->
                    result.flatMap { (it as? ListItemsResponse<WatchProgressDto>)?.data.orEmpty() }
                }
            }

    /**
     * Any error is turned into null, so callers get the same value for a failed request as for a
     * series without a next episode.
     */
    fun getNextEpisodeId(seriesId: String) =
        rest.nextEpisode(seriesId)
            .toSingle()
            .map { it.data.firstOrNull()?.id }
            .onErrorReturn { null }

    fun getSecuritySettings(): Observable<OneItemResponse<SecuritySettingsData>> {
        return rest.getSecuritySettings(defQuery).errorWhen { response -> response.invalidData() }
    }


    fun getAccountInfo(): Observable<OneItemResponse<AccountData>> {
        return rest.getAccountInfo(defQuery).errorWhen { response -> response.invalidData() }
    }

    fun updateAccountInfo(
        email: CharSequence? = null,
        country: CharSequence? = null,
        postcode: CharSequence? = null,
        street: CharSequence? = null,
        city: CharSequence? = null
    ): Observable<OneItemResponse<AccountData>> {
        // Only non-null arguments are sent. Passing just an email, for example, produces a single
        // "email" key on top of the defaults, while the address fields use "address_"-prefixed
        // keys.
        val query = ApiQuery()
        email?.let { query.put("email", it.toString()) }
        country?.let { query.put("address_country", it.toString()) }
        postcode?.let { query.put("address_postcode", it.toString()) }
        street?.let { query.put("address_street", it.toString()) }
        city?.let { query.put("address_city", it.toString()) }
        return rest.updateAcountInfo(query.fill(defQuery)).errorWhen { response -> response.invalidData() }
    }

    fun createNewPin(pin: String): Observable<BaseServerResponse> {
        return rest.createNewPin(defQuery, pin)
    }

    fun changeParentalControl(enabled: Boolean): Observable<OneItemResponse<SecuritySettingsData>> {
        return rest.changeParentalControl(defQuery, enabled).errorWhen { response -> response.invalidData() }
    }

    fun validatePin(pin: String): Observable<OneItemResponse<PinCodeValidityData>> {
        return rest.validatePin(defQuery, pin).errorWhen { response -> response.invalidData() }
    }

    fun dropPinCode(pin: String?, password: String?): Observable<BaseServerResponse> {
        val query = ApiQuery()
        // When both values are given, the current PIN wins and the password is not sent. When both
        // are null, only the default query goes out.
        if (pin != null) {
            query.put("current_pin", pin)
        } else if (password != null) {
            query.put("password", password)
        }
        return rest.dropPinCode(query.fill(defQuery))
    }

    fun changePinCode(oldPin: String?, password: String?, newPin: String): Observable<BaseServerResponse> {
        val query = ApiQuery()
        // Follows the same precedence as dropPinCode, and the new PIN is always added under "pin".
        if (oldPin != null) {
            query.put("current_pin", oldPin)
        } else if (password != null) {
            query.put("password", password)
        }
        query.put("pin", newPin)
        return rest.changePinCode(query.fill(defQuery))
    }

    companion object {
        /**
         * Used as the page size for favorites and as the batch size for progress lookups.
         */
        private const val ITEMS_LIMIT_IN_RESPONSE = 100

        /**
         * Built once when the companion is initialised, and replaced only by recreate.
         */
        private var creator: ApiCreator<RestApiUserInterface> = createApi()

        private fun createApi(): RetrofitApi<RestApiUserInterface> {
            return RetrofitApi(
                ServerUrl.getInstance().value,
                ApiClient.getErrorHandler(),
                ApiClient.getTokenClient(),
                RestApiUserInterface::class.java
            )
        }

        /**
         * Rebuilds the creator from the current ServerUrl value and client settings. Every later
         * rest access goes through the new creator.
         */
        @JvmStatic
        fun recreate() {
            creator = createApi()
        }

        /**
         * Resolved through creator on each access, so it always uses whichever creator recreate
         * installed last.
         */
        val rest: RestApiUserInterface
            get() = creator.create()

        /**
         * Fetched from ApiUtils on each access rather than stored, so every request picks up the
         * current default parameters.
         */
        private val defQuery: Map<String, String>
            get() = ApiUtils.getDefQuery()
    }
}
