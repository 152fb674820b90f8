/*
 * Declares the Retrofit endpoints for account, profile, PIN, device, favorites and viewing-history
 * calls, each returning an RxJava Observable of a response wrapper: OneItemResponse for single
 * objects, ListItemsResponse for pages, and BaseServerResponse where only the status matters. Most
 * methods take a QueryMap whose entries are merged into the URL query string, so callers pass
 * extra parameters there. Paged lists share the page[offset]/page[limit] pair, and the returned
 * pagination meta is what AllItemsLoader and ApiUtils.mapResponseToChunk read to compute the next
 * offset.
 */
package com.talnemex.api

import com.talnemex.api.util.BaseServerResponse
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.api.util.OneItemResponse
import com.talnemex.data.MsisdnData
import com.talnemex.data.PinCodeValidityData
import com.talnemex.data.ProfileData
import com.talnemex.data.SecuritySettingsData
import com.talnemex.data.UserDeviceData
import com.talnemex.data.subscriptions.AccountData
import com.talnemex.v3.dto.FavoriteDto
import com.talnemex.v3.dto.TypedItemDto
import com.talnemex.v3.dto.WatchProgressDto
import retrofit.http.DELETE
import retrofit.http.Field
import retrofit.http.FormUrlEncoded
import retrofit.http.GET
import retrofit.http.Headers
import retrofit.http.PATCH
import retrofit.http.POST
import retrofit.http.PUT
import retrofit.http.Path
import retrofit.http.Query
import retrofit.http.QueryMap
import rx.Observable

interface RestApiUserInterface {

    @GET("/v1/account")
    fun getAccountInfo(@QueryMap query: Map<String, String>): Observable<OneItemResponse<AccountData>>

    @PATCH("/v1/account")
    fun updateAcountInfo(@QueryMap query: Map<String, String>): Observable<OneItemResponse<AccountData>>

    /**
     * PATCHes the same account resource as updateAcountInfo but sends parental_control as a query
     * parameter; Retrofit leaves out a null query value, so passing null omits the parameter
     * entirely.
     */
    @PATCH("/v1/account")
    fun changeParentalControl(
            @QueryMap query: Map<String, String>,
            @Query("parental_control") enabled: Boolean?
    ): Observable<OneItemResponse<SecuritySettingsData>>

    @GET("/v1/account/users.json")
    fun accountProfiles(@QueryMap query: Map<String, String>): Observable<ListItemsResponse<ProfileData>>

    @GET("/v1/user")
    fun getCurrentProfile(@QueryMap query: Map<String, String>): Observable<OneItemResponse<ProfileData>>

    @POST("/v1/account/users")
    fun createNewProfile(
            @QueryMap query: Map<String, String>
    ): Observable<OneItemResponse<ProfileData>>

    @PATCH("/v1/account/users/{id}")
    fun updateProfile(
            @QueryMap query: Map<String, String>,
            @Path("id") id: String
    ): Observable<OneItemResponse<ProfileData>>

    @DELETE("/v1/account/users/{id}")
    fun deleteProfile(
            @QueryMap query: Map<String, String>,
            @Path("id") id: String
    ): Observable<BaseServerResponse>

    /**
     * Same GET /v1/account as getAccountInfo; the only difference is that the body is parsed as
     * SecuritySettingsData.
     */
    @GET("/v1/account")
    fun getSecuritySettings(@QueryMap query: Map<String, String>): Observable<OneItemResponse<SecuritySettingsData>>

    @GET("/v1/msisdn")
    fun getMsisdn(@QueryMap query: Map<String, String>): Observable<OneItemResponse<MsisdnData>>

    @POST("/v1/favorites/{type}/{id}")
    fun addToFavoritesShort(
            @Path("type") type: String,
            @Path("id") id: String
    ): Observable<BaseServerResponse>

    @DELETE("/v1/favorites/{type}/{id}")
    fun removeFromFavoritesShort(
            @Path("type") type: String,
            @Path("id") id: String
    ): Observable<BaseServerResponse>

    /**
     * The fixed query returns only the channel id field, expands each favorite's resource and
     * sorts newest first; the max-stale=2 header lets the HTTP cache serve a response up to 2
     * seconds stale.
     */
    @GET("/v1/favorites/{type}.json?fields[channel]=id&expand[favorite]=resource&sort=-created_at")
    @Headers("Cache-Control: max-stale=2")
    fun favoritesShort(
            @Path("type") type: String,
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int
    ): Observable<ListItemsResponse<FavoriteDto>>

    @POST("/v1/account/security_pin")
    fun createNewPin(
            @QueryMap query: Map<String, String>,
            @Query("pin") newPin: String
    ): Observable<BaseServerResponse>

    @GET("/v1/account/security_pin/validity")
    fun validatePin(
            @QueryMap query: Map<String, String>,
            @Query("pin") pinToValidate: String
    ): Observable<OneItemResponse<PinCodeValidityData>>

    /**
     * There is no dedicated PIN parameter here, so any PIN values go through the query map.
     */
    @PUT("/v1/account/security_pin")
    fun changePinCode(
            @QueryMap query: Map<String, String>
    ): Observable<BaseServerResponse>

    @DELETE("/v1/account/security_pin")
    fun dropPinCode(
            @QueryMap query: Map<String, String>
    ): Observable<BaseServerResponse>

    @GET("/v1/user/devices.json")
    fun linkedDevices(@QueryMap query: Map<String, String>): Observable<ListItemsResponse<UserDeviceData>>

    /**
     * Form-encoded, so the device name travels in the request body while the QueryMap entries
     * still go into the URL.
     */
    @FormUrlEncoded
    @POST("/v1/user/devices.json")
    fun linkDevice(
            @QueryMap query: Map<String, String>,
            @Field("name") deviceName: String
    ): Observable<BaseServerResponse>

    @PUT("/v1/account/password")
    fun changePassword(
            @Query("old_password") oldPassword: String,
            @Query("password") newPassword: String
    ): Observable<BaseServerResponse>

    @DELETE("/v1/user/devices/{id}.json")
    fun unlinkDevice(
            @QueryMap query: Map<String, String>,
            @Path("id") id: String
    ): Observable<BaseServerResponse>

    /**
     * The literals are concatenated at compile time, as annotation arguments must be constants;
     * the query limits results to episodes and movies, most recently updated first, with only id
     * and object per item.
     */
    @GET("/v1/user/continue_watching.json?sort=-updated_at" +
            "&filter[resource_type_in]=episodes,movies" +
            "&fields[episode]=id,object" +
            "&fields[movie]=id,object")
    fun continueWatching(
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int
    ): Observable<ListItemsResponse<TypedItemDto>>

    @GET("/v1/user/watch_progress.json?sort=-updated_at" +
            "&filter[resource_type_in]=episodes,movies" +
            "&filter[started_true]=true")
    /**
     * filter[started_true] keeps only started items; ids defaults to null, so Retrofit drops
     * filter[resource_id_in] and progress is not narrowed to specific resources.
     */
    fun watchProgressShort(
            @Query("page[offset]") offset: Int,
            @Query("page[limit]") limit: Int,
            @Query("filter[resource_id_in]") ids: String? = null
    ): Observable<ListItemsResponse<WatchProgressDto>>

    @GET("/v1/user/next_episodes.json?fields[episode]=id,object")
    fun nextEpisode(@Query("filter[series_id_in]") seriesId: String): Observable<ListItemsResponse<TypedItemDto>>
}
