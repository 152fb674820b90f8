/*
 * Declares the HTTP endpoints of the content service for Retrofit, with each method returning an
 * RxJava Observable of a wrapped response. Single resources come back in OneItemResponse, lists in
 * ListItemsResponse, and calls where only the outcome matters in BaseServerResponse. Most URLs
 * pass expand[type]=... to embed related objects and fields[type]=... to limit which attributes
 * the server returns. Shared fragments live as constants in the companion object and are joined
 * into the annotation strings. List calls page with page[offset] and page[limit], and many GETs
 * send a Cache-Control max-stale header so a response cache may answer with a stored copy that is
 * past its expiry.
 */
package com.talnemex.api

import com.talnemex.api.util.BaseServerResponse
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.api.util.OneItemResponse
import com.talnemex.data.AvatarData
import com.talnemex.data.CountryAvailability
import com.talnemex.data.StreamData
import com.talnemex.v3.dto.StreamDto
import com.talnemex.v3.dto.AccessDto
import com.talnemex.v3.dto.BannerDto
import com.talnemex.v3.dto.BestPriceDto
import com.talnemex.v3.dto.ChannelDetailsDto
import com.talnemex.v3.dto.CollectionDto
import com.talnemex.v3.dto.CompetitionDto
import com.talnemex.v3.dto.EpisodeWithSeriesDetailsDto
import com.talnemex.v3.dto.EpisodeWithShortSeriesAndSeasonDto
import com.talnemex.v3.dto.ExtendedAccessDto
import com.talnemex.v3.dto.GlobalSearchChannelDto
import com.talnemex.v3.dto.GlobalSearchVodDto
import com.talnemex.v3.dto.ItemWithNameDto
import com.talnemex.v3.dto.LeanbackRecommendationsChannelDto
import com.talnemex.v3.dto.LeanbackRecommendationsVodDto
import com.talnemex.v3.dto.MatchDetailsDto
import com.talnemex.v3.dto.MatchDto
import com.talnemex.v3.dto.MatchOrHighlightDto
import com.talnemex.v3.dto.MovieDetailsDto
import com.talnemex.v3.dto.NewsDto
import com.talnemex.v3.dto.NoVpaidDevicesListDto
import com.talnemex.v3.dto.PageDto
import com.talnemex.v3.dto.ProgramDto
import com.talnemex.v3.dto.ProgramEventDto
import com.talnemex.v3.dto.PromoCodeData
import com.talnemex.v3.dto.NetworkInfoDto
import com.talnemex.v3.dto.QuestionDto
import com.talnemex.v3.dto.QuestionPlatformDto
import com.talnemex.v3.dto.VoteDto
import com.talnemex.v3.dto.RadioStationDto
import com.talnemex.v3.dto.RegionInfoDto
import com.talnemex.v3.dto.SearchSuggestionDto
import com.talnemex.v3.dto.SeriesDetailsDto
import com.talnemex.v3.dto.ShortAudioshowDto
import com.talnemex.v3.dto.ShortBlackoutDto
import com.talnemex.v3.dto.ShortChannelDto
import com.talnemex.v3.dto.ShortEventDto
import com.talnemex.v3.dto.ShortVodDto
import com.talnemex.v3.dto.TopMatchDto
import com.talnemex.v3.dto.configs.AndroidConfigDto
import com.talnemex.v3.dto.configs.ConfigDto
import com.talnemex.v3.dto.configs.StbConfigDto

import retrofit.http.DELETE
import retrofit.http.GET
import retrofit.http.Headers
import retrofit.http.POST
import retrofit.http.Path
import retrofit.http.Query
import retrofit.http.QueryMap

import rx.Observable

interface RestApiInterface {

    /**
     * max-stale=3600 lets a response cache return a stored generic config up to one hour past its
     * expiry instead of going to the network.
     */
    @GET("/v1/client_configs/generic")
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun config(): Observable<OneItemResponse<ConfigDto>>

    /**
     * Resource types, resource ids and plan types are each one comma-separated value.
     */
    @GET("/v1/best_prices.json")
    fun bestPrices(@Query("filter[resource_type_in]") types: String, @Query("filter[resource_id_in]") ids: String,
                   @Query("filter[plan_type_in]") planTypes: String): Observable<ListItemsResponse<BestPriceDto>>

    /**
     * Carries no max-stale header, so normal HTTP cache rules apply to the Android config.
     */
    @GET("/v1/client_configs/android")
    fun androidConfig(): Observable<OneItemResponse<AndroidConfigDto>>

    /**
     * filterType fills the first path segment, so one method serves several option lists sorted by
     * name. For example, "languages" requests /v1/languages.json. contentType narrows the options
     * to one resource type.
     */
    @GET("/v1/{filterType}.json?sort=name&fields[language]=iso2,name&fields[language]=iso2,name")
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun filterOptions(@Path("filterType") filterType: String, @Query("filter[resource_type_in]") contentType: String): Observable<ListItemsResponse<ItemWithNameDto>>

    /**
     * Every entry of params becomes its own query parameter, so the caller decides the whole
     * filter set.
     */
    @GET("/v1/user/avatars.json")
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun avatars(@QueryMap params: Map<String, String>): Observable<ListItemsResponse<AvatarData>>

    @GET("/v1/faq/questions.json?sort=relevance")
    fun getQuestions(@Query("filter[platforms_include]") platformsIn: String? = null,
                     @Query("filter[section_in]") sectionsIn: String? = null): Observable<ListItemsResponse<QuestionDto>>

    /**
     * Lists the platforms that getQuestions can filter by through platformsIn.
     */
    @GET("/v1/faq/platforms.json")
    fun getQuestionPlatforms(): Observable<ListItemsResponse<QuestionPlatformDto>>

    /**
     * type and id pick the voted item. The same path serves reading the vote, casting it with vote
     * and removing it with deleteVote, so the three calls must use matching values.
     */
    @GET("/v1/votes/{type}/{id}.json")
    fun getVote(@Path("type") type: String, @Path("id") id: String): Observable<OneItemResponse<VoteDto>>

    /**
     * POST to the same path as getVote, with the chosen action sent as a query parameter rather
     * than a body. The reply is the updated VoteDto.
     */
    @POST("/v1/votes/{type}/{id}.json")
    fun vote(@Path("type") type: String, @Path("id") id: String, @Query("action") action: String): Observable<OneItemResponse<VoteDto>>

    /**
     * Only the outcome is parsed, so no vote state comes back. Call getVote again if the new state
     * is needed.
     */
    @DELETE("/v1/votes/{type}/{id}.json")
    fun deleteVote(@Path("type") type: String, @Path("id") id: String): Observable<BaseServerResponse>

    /**
     * Fetches every page of the listed types in one request. Main pages expand their blocks, while
     * content and competition pages also expand their images.
     */
    @GET("/v1/pages.json?sort=relevance&filter[type_in]=built_in_page,main_page,content_page,competition_page&expand[content_page]=images,blocks&expand[competition_page]=images,blocks&expand[main_page]=blocks")
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun pagesV2(): Observable<ListItemsResponse<PageDto>>

    /**
     * Embeds the news item's images and video file, so one request is enough to show it.
     */
    @GET("/v1/news/{id}.json?expand[news]=images,video_file")
    fun news(@Path("id") id: String): Observable<OneItemResponse<NewsDto>>

    /**
     * Every map entry is sent as a query parameter, and the result is one CountryAvailability.
     */
    @GET("/v1/country_availability.json")
    fun countryAvailability(@QueryMap params: Map<String, String>): Observable<OneItemResponse<CountryAvailability>>

    /**
     * The id is placed in the path, and the linked promo is embedded in the reply.
     */
    @GET("/v1/promo_codes/{id}.json?expand[promo_code]=promo")
    fun promoCodeInfo(@Path("id") id: String): Observable<OneItemResponse<PromoCodeData>>

    /**
     * Hits the same /v1/networks path as networkInfo, but parses the body as RegionInfoDto.
     */
    @GET("/v1/networks")
    fun regionInfo(): Observable<OneItemResponse<RegionInfoDto>>

    /**
     * Same request as regionInfo, parsed into NetworkInfoDto instead, so each caller reads only
     * the view it needs.
     */
    @GET("/v1/networks")
    fun networkInfo(): Observable<OneItemResponse<NetworkInfoDto>>

    /**
     * max-stale=20 allows at most 20 seconds of staleness, far less than the hour most catalog
     * calls accept. A cached access answer therefore trails a change on the server by no more than
     * that.
     */
    @GET("/v1/accesses.json")
    @Headers(value = arrayOf("Cache-Control: max-stale=20"))
    fun access(@Query("filter[resource_type_in]") type: String, @Query("filter[resource_id_in]") id: String): Observable<ListItemsResponse<AccessDto>>

    /**
     * Access with its reason: the subscription, purchase or rent, with the rent plan's periods.
     */
    @GET("/v1/accesses.json?expand[access]=reason_object,reason_object.rent_plan")
    fun extendedAccess(@Query("filter[resource_type_in]") types: String, @Query("filter[resource_id_in]") ids: String): Observable<ListItemsResponse<ExtendedAccessDto>>

    /**
     * Returns the events of one channel around pivotDate, with a cached copy accepted up to 30
     * seconds stale. A null regionUid is left out of the query.
     */
    @GET("/v2/epg/program_events.json")
    @Headers(value = arrayOf("Cache-Control: max-stale=30"))
    fun shortEventsByDay(@Query("channel_id") channelId: String, @Query("pivot_date") pivotDate: String, @Query("region_uid") regionUid: String?): Observable<ListItemsResponse<ProgramEventDto>>

    /**
     * Lists the events of one program on one channel. A null regionUid is dropped from the URL.
     */
    @GET("/v2/epg/programs/{program_id}/program_events.json")
    fun shortEventsByProgram(@Path("program_id") programId: String, @Query("channel_id") channelId: String, @Query("region_uid") regionUid: String?): Observable<ListItemsResponse<ProgramEventDto>>

    /**
     * Fetches one program event by id from the same v2 EPG API as the two day and program lists
     * above.
     */
    @GET("/v2/epg/program_events/{id}.json")
    fun shortEventDetails(@Path("id") id: String): Observable<OneItemResponse<ProgramEventDto>>

    /**
     * The filter takes the id, the type filter keeps only supported collection kinds, and offset 0
     * with limit 1 caps the result at one item. A collection whose type is not in the list comes
     * back as an empty list.
     */
    @GET("/v1/collections.json?page[offset]=0&page[limit]=1&" + FILTER_SUPPORTED_COLLECTION_TYPES)
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun shortCollectionById(@Query("filter[id_in]") id: String): Observable<ListItemsResponse<CollectionDto>>

    /**
     * segmentId is sent as the collection id. Paging is offset-based, so offset 20 with limit 10
     * asks for the third block of ten items.
     */
    @GET("/v1/collection_items.json?sort=relevance&" + SHORT_CHANNEL)
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun shortCollectionChannels(@Query("filter[collection_id_eq]") segmentId: String,
                                @Query("page[offset]") offset: Int,
                                @Query("page[limit]") limit: Int): Observable<ListItemsResponse<ShortChannelDto>>

    /**
     * One collection can hold both matches and highlights. MATCH covers the match relations, and
     * the extra expand adds highlight images, so each item parses into MatchOrHighlightDto.
     */
    @GET("/v1/collection_items.json?sort=relevance&" + MATCH + "&expand[competition_highlight]=images")
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun shortCollectionMatchesAndHighlights(@Query("filter[collection_id_eq]") segmentId: String,
                                            @Query("page[offset]") offset: Int,
                                            @Query("page[limit]") limit: Int): Observable<ListItemsResponse<MatchOrHighlightDto>>

    /**
     * Returns the collection's movies with the SHORT_MOVIE relations and fields.
     */
    @GET("/v1/collection_items.json?sort=relevance&" + SHORT_MOVIE)
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun shortCollectionMovies(@Query("filter[collection_id_eq]") segmentId: String,
                              @Query("page[offset]") offset: Int,
                              @Query("page[limit]") limit: Int): Observable<ListItemsResponse<ShortVodDto>>

    /**
     * Same request as shortCollectionMovies, but it expands series instead of movies, and both
     * parse into ShortVodDto.
     */
    @GET("/v1/collection_items.json?sort=relevance&" + SHORT_SERIES)
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun shortCollectionSeries(@Query("filter[collection_id_eq]") segmentId: String,
                              @Query("page[offset]") offset: Int,
                              @Query("page[limit]") limit: Int): Observable<ListItemsResponse<ShortVodDto>>

    /**
     * News items embed their images and video file, as in news.
     */
    @GET("/v1/collection_items.json?sort=relevance&expand[news]=images,video_file")
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun shortCollectionNews(@Query("filter[collection_id_eq]") segmentId: String,
                            @Query("page[offset]") offset: Int,
                            @Query("page[limit]") limit: Int): Observable<ListItemsResponse<NewsDto>>

    /**
     * Returns the collection's program events in the SHORT_EVENT shape.
     */
    @GET("/v1/collection_items.json?sort=relevance&" + SHORT_EVENT)
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun shortCollectionEvents(@Query("filter[collection_id_eq]") segmentId: String,
                              @Query("page[offset]") offset: Int,
                              @Query("page[limit]") limit: Int): Observable<ListItemsResponse<ShortEventDto>>

    /**
     * Each filter defaults to null and is left out when null, so only the filters that are passed
     * narrow the list. Passing none returns every channel by relevance, and idsNotIn removes the
     * given ids from the result.
     */
    @GET("/v1/channels.json?sort=relevance&" + SHORT_CHANNEL)
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun shortChannels(@Query("page[offset]") offset: Int,
                      @Query("page[limit]") limit: Int,
                      @Query("filter[genres_id_in]") genresIds: String? = null,
                      @Query("filter[language_iso2_in]") languagesIds: String? = null,
                      @Query("filter[countries_id_in]") countriesIds: String? = null,
                      @Query("filter[id_in]") idsIn: String? = null,
                      @Query("filter[id_not_in]") idsNotIn: String? = null,
                      @Query("filter[products_id_in]") productId: String? = null): Observable<ListItemsResponse<ShortChannelDto>>

    /**
     * Gives the same ShortChannelDto shape as shortChannels, but ranked against a free-text query.
     */
    @GET("/v1/search/channels.json?sort=relevance&" + SHORT_CHANNEL)
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun shortChannelsSearch(@Query("page[offset]") offset: Int,
                            @Query("page[limit]") limit: Int,
                            @Query("query") query: String): Observable<ListItemsResponse<ShortChannelDto>>

    /**
     * Optional filters work as in shortChannels. A null filter is omitted from the URL.
     */
    @GET("/v1/movies.json?sort=relevance&&" + SHORT_MOVIE)
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun shortMovies(@Query("page[offset]") offset: Int,
                    @Query("page[limit]") limit: Int,
                    @Query("filter[genres_id_in]") genresIds: String? = null,
                    @Query("filter[language_iso2_in]") languagesIds: String? = null,
                    @Query("filter[countries_id_in]") countriesIds: String? = null,
                    @Query("filter[id_in]") idsIn: String? = null,
                    @Query("filter[products_id_in]") productId: String? = null): Observable<ListItemsResponse<ShortVodDto>>

    /**
     * Free-text search that returns movies in the same shape as shortMovies.
     */
    @GET("/v1/search/movies.json?sort=relevance&" + SHORT_MOVIE)
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun shortMoviesSearch(@Query("page[offset]") offset: Int,
                          @Query("page[limit]") limit: Int,
                          @Query("query") query: String): Observable<ListItemsResponse<ShortVodDto>>

    /**
     * Same filters as shortMovies, except that there is no id filter.
     */
    @GET("/v1/series.json?sort=relevance&" + SHORT_SERIES)
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun shortSeries(@Query("page[offset]") offset: Int,
                    @Query("page[limit]") limit: Int,
                    @Query("filter[genres_id_in]") genresIds: String? = null,
                    @Query("filter[language_iso2_in]") languagesIds: String? = null,
                    @Query("filter[countries_id_in]") countriesIds: String? = null,
                    @Query("filter[products_id_in]") productId: String? = null): Observable<ListItemsResponse<ShortVodDto>>

    /**
     * Free-text search that returns series in the SHORT_SERIES shape.
     */
    @GET("/v1/search/series.json?sort=relevance&" + SHORT_SERIES)
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun shortSeriesSearch(@Query("page[offset]") offset: Int,
                          @Query("page[limit]") limit: Int,
                          @Query("query") query: String): Observable<ListItemsResponse<ShortVodDto>>

    /**
     * Sends no expand or fields, so the server's default audioshow representation is returned.
     */
    @GET("/v1/search/audioshows.json?sort=relevance")
    fun audioshowsSearch(@Query("page[offset]") offset: Int,
                         @Query("page[limit]") limit: Int,
                         @Query("query") query: String): Observable<ListItemsResponse<ShortAudioshowDto>>

    /**
     * Like audioshowsSearch, this sends no expand and uses the server's default radio station
     * fields.
     */
    @GET("/v1/search/radio_stations.json?sort=relevance")
    fun radioStationsSearch(@Query("page[offset]") offset: Int,
                            @Query("page[limit]") limit: Int,
                            @Query("query") query: String): Observable<ListItemsResponse<RadioStationDto>>

    /**
     * An event matches when it starts before startBefore and ends after endAfter. With both set to
     * 20:00, only events airing at 20:00 are returned, while a wider window returns every event
     * that overlaps it.
     */
    @GET("/v1/search/epg/program_events.json?sort=relevance&" + SHORT_EVENT)
    fun shortEventsSearch(@Query("page[offset]") offset: Int,
                          @Query("page[limit]") limit: Int,
                          @Query("filter[start_at_lt]") startBefore: String,
                          @Query("filter[end_at_gt]") endAfter: String,
                          @Query("query") query: String): Observable<ListItemsResponse<ShortEventDto>>

    /**
     * Suggestions are limited to channels, movies and series by the fixed filter.
     */
    @GET("/v1/search/suggestions.json?filter[resource_type_in]=channels,movies,series")
    fun searchSuggestions(@Query("query") query: String): Observable<ListItemsResponse<SearchSuggestionDto>>

    /**
     * Returns at most one result across the three types. Each type is cut down to id, name and
     * object, plus its images.
     */
    @GET("/v1/search/top_match.json?page[limit]=1&filter[resource_type_in]=channels,movies,series&expand[channel]=images&fields[channel]=id,name,object&expand[movie]=images&fields[movie]=id,name,object&expand[series]=images&fields[series]=id,name,object")
    fun topMatch(@Query("query") query: String): Observable<ListItemsResponse<TopMatchDto>>

    /**
     * Uses the same search endpoint as shortMoviesSearch, but expands images and ratings to fill
     * GlobalSearchVodDto.
     */
    @GET("/v1/search/movies.json?sort=relevance&expand[movie]=images,ratings")
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun globalSearchMovies(@Query("page[offset]") offset: Int,
                           @Query("page[limit]") limit: Int,
                           @Query("query") query: String): Observable<ListItemsResponse<GlobalSearchVodDto>>

    /**
     * Expands only live_preview and sets no fields limit, unlike shortChannelsSearch.
     */
    @GET("/v1/search/channels.json?sort=relevance&expand[channel]=live_preview")
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun globalSearchChannels(@Query("page[offset]") offset: Int,
                             @Query("page[limit]") limit: Int,
                             @Query("query") query: String): Observable<ListItemsResponse<GlobalSearchChannelDto>>

    /**
     * Series counterpart of globalSearchMovies, parsed into the same DTO type.
     */
    @GET("/v1/search/series.json?sort=relevance&expand[series]=images,ratings")
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun globalSearchSeries(@Query("page[offset]") offset: Int,
                           @Query("page[limit]") limit: Int,
                           @Query("query") query: String): Observable<ListItemsResponse<GlobalSearchVodDto>>

    /**
     * Returns the banners assigned to one page, ordered by relevance and paged.
     */
    @GET("/v1/banners.json?sort=relevance&" + SHORT_BANNER)
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun shortBanners(@Query("filter[pages_id_in]") pageId: String,
                     @Query("page[offset]") offset: Int,
                     @Query("page[limit]") limit: Int): Observable<ListItemsResponse<BannerDto>>

    /**
     * Returns blackouts for the given channel ordered by start time, so the earliest comes first
     * in each page.
     */
    @GET("/v1/blackouts.json?sort=start_at")
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun shortBlackouts(@Query("page[offset]") offset: Int,
                       @Query("page[limit]") limit: Int,
                       @Query("filter[channel_id_in]") channelId: String): Observable<ListItemsResponse<ShortBlackoutDto>>

    /**
     * Sorted by start time. competitionId and ids have no defaults, so callers must pass them, and
     * a null value is left out of the query.
     */
    @GET("/v1/competitions/matches.json?sort=starts_at&" + MATCH)
    fun matches(@Query("competition_id") competitionId: String?,
                @Query("filter[id_in]") ids: String?,
                @Query("page[offset]") offset: Int,
                @Query("page[limit]") limit: Int): Observable<ListItemsResponse<MatchDto>>

    /**
     * Uses MATCH_DETAILS, which adds highlights and their images to the relations in MATCH.
     */
    @GET("/v1/competitions/matches/{id}.json?" + MATCH_DETAILS)
    fun matchDetails(@Path("id") id: String): Observable<OneItemResponse<MatchDetailsDto>>

    /**
     * One request embeds the whole competition tree: stages, groups, competitors, standings and
     * competitor images.
     */
    @GET("/v1/competitions/competitions/{id}.json?expand[competition]=stages,stages.groups,stages.groups.competitors,stages.groups.standings,stages.groups.competitors.images,stages.standings,stages.standings.competitor,stages.standings.competitor.images,")
    fun competition(@Path("id") id: String): Observable<OneItemResponse<CompetitionDto>>

    /**
     * Embeds live preview, live stream and distribution with the channel, so one request fills
     * ChannelDetailsDto.
     */
    @GET("/v1/channels/{id}.json?expand[channel]=images,live_preview,live_stream,distribution")
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun channelDetails(@Path("id") id: String): Observable<OneItemResponse<ChannelDetailsDto>>

    /**
     * Embeds every relation shown on a movie page, including cast with persons, trailer with
     * images, and video file.
     */
    @GET("/v1/movies/{id}.json?expand[movie]=images,genres,external_catalog.images,certification_ratings,cast_members,cast_members.person,ratings,countries,trailer,trailer.images,studios,video_file,distribution,language")
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun movieDetails(@Path("id") id: String): Observable<OneItemResponse<MovieDetailsDto>>

    /**
     * Loads the series with all seasons and every episode's images, distribution, video file and
     * markers in a single request. Large series give a large response.
     */
    @GET("/v1/series/{id}.json?expand[series]=images,external_catalog.images,seasons,language,seasons.episodes,seasons.episodes.images,seasons.episodes.distribution,seasons.episodes.video_file,genres,cast_members,cast_members.person,certification_ratings,ratings,trailer,studios.images,seasons.episodes.markers")
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun seriesDetails(@Path("id") id: String): Observable<OneItemResponse<SeriesDetailsDto>>

    /**
     * The fields limit trims the program to id, name, production countries and production year,
     * plus the expanded genres, images and cast.
     */
    @GET("/v1/epg/programs/{id}.json?expand[program]=genres,images,cast_members,cast_members.person&fields[program]=id,name,production_countries,production_year")
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun programById(@Path("id") id: String): Observable<OneItemResponse<ProgramDto>>

    /**
     * The expand and fields text matches the SHORT_EPISODE constant but is written out in the URL,
     * so a change to one does not reach the other.
     */
    @GET("/v1/episodes.json?expand[episode]=images,series,season,series.external_catalog.images,series.studios.images&fields[episode]=id,name,number,markers&fields[season]=number&fields[series]=id,name&fields[external_catalog]=images")
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun shortEpisodes(@Query("filter[id_in]") idsIn: String,
                      @Query("page[offset]") offset: Int,
                      @Query("page[limit]") limit: Int): Observable<ListItemsResponse<EpisodeWithShortSeriesAndSeasonDto>>

    /**
     * Reaches the same series tree as seriesDetails through the episode, which is why every expand
     * path starts with "series.".
     */
    @GET("/v1/episodes/{id}.json?expand[episode]=series.images,series.external_catalog.images,series.seasons,series.language,series.seasons.episodes,series.seasons.episodes.images,series.seasons.episodes.distribution,series.seasons.episodes.video_file,series.genres,series.cast_members,series.cast_members.person,series.certification_ratings,series.ratings,series.trailer,series.studios.images,series.seasons.episodes.markers")
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun episodeWithSeriesDetails(@Path("id") id: String): Observable<OneItemResponse<EpisodeWithSeriesDetailsDto>>

    /**
     * Takes no filters and sorts by relevance, returning channels with images and live preview.
     */
    @GET("/v1/channels.json?sort=relevance&expand[channel]=images,live_preview")
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun channelsRecommendations(@Query("page[offset]") offset: Int,
                                @Query("page[limit]") limit: Int): Observable<ListItemsResponse<LeanbackRecommendationsChannelDto>>

    /**
     * Movie list by relevance with images and ratings, parsed for recommendations.
     */
    @GET("/v1/movies.json?sort=relevance&expand[movie]=images,ratings")
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun moviesRecommendations(@Query("page[offset]") offset: Int,
                              @Query("page[limit]") limit: Int): Observable<ListItemsResponse<LeanbackRecommendationsVodDto>>

    /**
     * Series counterpart of moviesRecommendations, parsed into the same DTO type.
     */
    @GET("/v1/series.json?sort=relevance&expand[series]=images,ratings")
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun seriesRecommendations(@Query("page[offset]") offset: Int,
                              @Query("page[limit]") limit: Int): Observable<ListItemsResponse<LeanbackRecommendationsVodDto>>

    /**
     * encode = false inserts resource without URL encoding, so a slash in it stays a slash instead
     * of becoming %2F. The device's screen size, codecs and DRM are sent so the server can choose
     * a matching stream. vcas and connectionType are omitted when null.
     */
    @GET("/v1/{resource}/{id}/stream.json")
    fun stream(@Path("resource", encode = false) resource: String,
               @Path("id") id: String,
               @Query("drm") drm: String,
               @Query("protocol") protocol: String,
               @Query("screen_height") screenHeight: Int,
               @Query("screen_width") screenWidth: Int,
               @Query("video_codec") videoCodec: String,
               @Query("audio_codec") audioCodec: String,
               @Query("vcas") vcas: String? = null,
               @Query("device_connection_type") connectionType: String? = null): Observable<OneItemResponse<StreamData>>

    /**
     * Sends the same request as stream but parses the reply into StreamDto instead of StreamData,
     * so both must change together if the query changes.
     */
    @GET("/v1/{resource}/{id}/stream.json")
    fun streamDto(@Path("resource", encode = false) resource: String,
                  @Path("id") id: String,
                  @Query("drm") drm: String,
                  @Query("protocol") protocol: String,
                  @Query("screen_height") screenHeight: Int,
                  @Query("screen_width") screenWidth: Int,
                  @Query("video_codec") videoCodec: String,
                  @Query("audio_codec") audioCodec: String,
                  @Query("vcas") vcas: String? = null,
                  @Query("device_connection_type") connectionType: String? = null): Observable<OneItemResponse<StreamDto>>

    /**
     * A client config whose device list may be served from cache up to an hour stale.
     */
    @GET("/v1/client_configs/android_disable_vpaid_for_devices")
    @Headers(value = arrayOf("Cache-Control: max-stale=3600"))
    fun noVpaidDevicesList(): Observable<OneItemResponse<NoVpaidDevicesListDto>>

    /**
     * Set-top box config, with no max-stale header.
     */
    @GET("/v1/client_configs/stb")
    fun stbConfig(): Observable<OneItemResponse<StbConfigDto>>

    /**
     * POST with no body or parameters, and only the outcome is returned.
     */
    @POST("/v1/find_my_remote")
    fun findMyRemote(): Observable<BaseServerResponse>

    companion object {
        // Used by shortCollectionEvents and shortEventsSearch. An event carries only id, name,
        // start and end, plus its images and its channel trimmed to id, name, images and catchup
        // availability.
        const val SHORT_EVENT = "expand[program_event]=channel,channel.catchup_availability,channel.images,images&fields[program_event]=id,name,start_at,end_at&fields[channel]=id,name,images,catchup_availability"
        // Shared by the movie list, search and collection calls, so changing it changes the shape
        // of ShortVodDto for all of them.
        const val SHORT_MOVIE = "expand[movie]=images,genres,external_catalog.images,studios.images&fields[movie]=id,name,markers&fields[external_catalog]=images&fields[genre]=id,name"
        // Used by shortCollectionChannels, shortChannels and shortChannelsSearch. It includes
        // position and catchup availability next to id, name and markers.
        const val SHORT_CHANNEL = "expand[channel]=images,live_preview&fields[channel]=id,name,catchup_availability,markers,position"
        // Series twin of SHORT_MOVIE, shared by the series list, search and collection calls.
        const val SHORT_SERIES = "expand[series]=images,genres,external_catalog.images,studios.images&fields[series]=id,name,markers&fields[external_catalog]=images&fields[genre]=id,name"
        const val GENRE = "fields[genre]=id,name"
        // Used only by shortBanners. It keeps the fields a banner needs to display and link:
        // title, subtitle, deeplink and text position.
        const val SHORT_BANNER = "expand[banner]=images&fields[banner]=id,title,subtitle,deeplink,text_position"
        const val SHORT_EPISODE = "expand[episode]=images,series,season,series.external_catalog.images,series.studios.images&fields[episode]=id,name,number,markers&fields[season]=number&fields[series]=id,name&fields[external_catalog]=images"
        // Used by matches and shortCollectionMatchesAndHighlights. It embeds competitors with
        // images, stadium, results, stage unit and the linked program event with its channel's
        // catchup availability.
        const val MATCH = "expand[competition_match]=competitors,competitors.images,stadium,results,stage_unit,program_event,program_event.images,program_event.channel.catchup_availability,images"
        // Equals MATCH followed by highlights and highlights.images, so a change to MATCH must be
        // repeated here for matchDetails to keep the same relations.
        const val MATCH_DETAILS = "expand[competition_match]=competitors,competitors.images,stadium,results,stage_unit,program_event,program_event.images,program_event.channel.catchup_availability,images,highlights,highlights.images"
        // Used by shortCollectionById to restrict the result to the five listed collection types.
        const val FILTER_SUPPORTED_COLLECTION_TYPES = "filter[type_in]=movies_collection,movies_poster_collection,channels_collection,channels_logo_collection,series_collection"
    }
}
