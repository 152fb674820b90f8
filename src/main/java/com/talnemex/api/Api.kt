/*
 * Wraps the REST interface in typed RxJava 1 calls, most returning a Single of the response's data
 * field. Each method calls getRest() at call time, which asks the companion's shared creator for
 * the interface, so every request uses the creator current at that moment. After the call, a
 * method unwraps the response's data field, usually asserting it with `!!`. Paginated methods turn
 * the response into an ItemsChunk through a mapper that is given the request params. Stream
 * requests read DRM, screen-size and connection settings from app-wide singletons before the
 * request is built, and recreate() replaces the shared creator for all later calls.
 */
package com.talnemex.api

import android.graphics.Point

import com.talnemex.api.util.AllItemsLoaderImpl
import com.talnemex.api.util.ApiQuery
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.api.util.OneItemResponse
import com.talnemex.app.TvApplication
import com.talnemex.data.AvatarData
import com.talnemex.data.CountryAvailability
import com.talnemex.data.StreamData
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.kotlin.extensions.rx.errorWhen
import com.talnemex.tv.player.PlayerUtils
import com.talnemex.utils.ConfigManager
import com.talnemex.utils.ConnectionManager
import com.talnemex.utils.DateFormatHelper
import com.talnemex.utils.DisplayUtils
import com.talnemex.utils.lifecycle.LastStartedActivityLink
import com.talnemex.v3.dto.BannerDto
import com.talnemex.v3.dto.BestPriceDto
import com.talnemex.v3.dto.ChannelDetailsDto
import com.talnemex.v3.dto.CollectionDto
import com.talnemex.v3.dto.CompetitionDto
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
import com.talnemex.v3.dto.NetworkInfoDto
import com.talnemex.v3.dto.NewsDto
import com.talnemex.v3.dto.NoVpaidDevicesListDto
import com.talnemex.v3.dto.PageDto
import com.talnemex.v3.dto.ProgramDto
import com.talnemex.v3.dto.ProgramEventDto
import com.talnemex.v3.dto.PromoCodeData
import com.talnemex.v3.dto.QuestionDto
import com.talnemex.v3.dto.QuestionPlatformDto
import com.talnemex.v3.dto.VoteDto
import com.talnemex.v3.dto.RecommendationChannelDto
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
import com.talnemex.v3.dto.configs.ConfigDto
import com.talnemex.v3.dto.configs.PushConfigDto
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.StreamItem
import com.talnemex.v3.items.params.ChannelsParams
import com.talnemex.v3.items.params.CollectionItemsParams
import com.talnemex.v3.items.params.MatchesParams
import com.talnemex.v3.items.params.PaginatedByIdsParams
import com.talnemex.v3.items.params.PaginatedSearchParams
import com.talnemex.v3.items.params.PaginationParams
import com.talnemex.v3.items.params.ProductItemsParams
import com.talnemex.v3.items.params.VodParams

import java.util.Calendar
import java.util.Date

import kotlin.jvm.JvmStatic

import rx.Completable
import rx.Observable
import rx.Single

/**
 * Api instances hold no fields; all shared state lives in the companion, so any number of
 * instances behave the same.
 */
class Api {

    /**
     * Converting to Single here is RxJava 1's toSingle, which fails if the call completes with no
     * item or emits more than one.
     */
    fun getRegionInfo(): Single<RegionInfoDto> {
        return getRest()
                .regionInfo()
                .toSingle()
                .map { it.data }
    }

    /**
     * A response whose data is null fails the Single with a NullPointerException from the `!!`
     * inside map.
     */
    fun getNetworkInfo(): Single<NetworkInfoDto> {
        return getRest().networkInfo().map { it.data!! }.toSingle()
    }

    /**
     * The errorWhen predicate receives the response and tests its error field; the `!!` on data
     * then applies only to responses that pass that step.
     */
    fun getPromoCodeInfo(id: String): Single<PromoCodeData> {
        return getRest().promoCodeInfo(id)
                .errorWhen { it.error != null }
                .map { it.data!! }
                .toSingle()
    }

    /**
     * The lowest price of the given content's rent plans of the given types, one entry for the
     * resources that share it; a response without data gives no prices.
     */
    fun getBestPrices(content: List<ContentToPurchase>, types: List<PaymentPlan.RentPlan.Type>): Single<List<BestPriceDto>> =
        getRest().bestPrices(
            content.map { it.apiType }.distinct().joinToString(","),
            content.joinToString(",") { it.id },
            types.joinToString(",") { it.apiName }
        ).map { it.data.orEmpty() }.toSingle()

    /**
     * Returns the data of the pagesV2 endpoint unchanged.
     */
    fun getPages(): Single<List<PageDto>> {
        return getRest().pagesV2()
                .map { it.data }
                .toSingle()
    }

    /**
     * Unlike most methods, this one hands back the raw response Observable, so callers unwrap data
     * and handle errors themselves.
     */
    fun getAvatars(): Observable<ListItemsResponse<AvatarData>> {
        // The query expands the avatar relation with its image before the default query is filled
        // in.
        val query = ApiQuery()
        query.expand("avatar").with("image")
        // fill receives the companion's defQuery, which is rebuilt by ApiUtils on each access.
        return getRest()
                .avatars(query.fill(defQuery))
    }

    /**
     * A config response without data fails the Single with a NullPointerException.
     */
    fun getConfig(): Single<ConfigDto> {
        return getRest().config()
                .map { it.data!! }
                .toSingle()
    }

    /**
     * A response with null data fails the Single with a NullPointerException.
     */
    fun getNoVpaidDevicesList(): Single<NoVpaidDevicesListDto> {
        return getRest().noVpaidDevicesList()
                .map { it.data!! }
                .toSingle()
    }

    /**
     * filterType and contentType go to the endpoint as given; null data fails the Single.
     */
    fun getFilterOptions(filterType: String, contentType: String): Single<List<ItemWithNameDto>> {
        return getRest().filterOptions(filterType, contentType)
                .map { it.data!! }
                .toSingle()
    }

    /**
     * Whether each movie or episode id may be watched now, one request an id; a response without
     * data counts as denied.
     */
    fun getMoviesAndEpisodesAccesses(ids: List<String>): Single<Map<String, Boolean>> =
        Observable.from(ids)
            .concatMap { id -> getRest().access("movies,episodes", id).map { id to (it.data?.firstOrNull()?.allowed ?: false) } }
            .toList()
            .map { it.toMap() }
            .toSingle()

    /**
     * The access of each content with its reason, in one request for all of them.
     */
    fun getExtendedAccesses(contents: List<ContentToPurchase>): Single<List<ExtendedAccessDto>> =
        getRest().extendedAccess(contents.map { it.apiType }.distinct().joinToString(","), contents.joinToString(",") { it.id })
            .map { it.data }
            .toSingle()

    /**
     * The answer comes from the first entry of the access list: null data, an empty list or a
     * missing entry all count as not allowed.
     */
    fun checkIsAccessAllowed(content: PlayableContent): Single<Boolean> {
        // The content's own type supplies the api type, unlike getMoviesAndEpisodesAccesses, which
        // always asks for "movies,episodes".
        return getRest().access(content.type.apiType, content.id)
                .map { it.data?.firstOrNull()?.allowed ?: false }
                .toSingle()
    }

    /**
     * Delegates to the shared getStream helper, which chooses DRM, protocol, size and connection
     * type; this overload reads the result as StreamData.
     */
    fun getStream(type: String, id: String, drms: List<String>, isChromecast: Boolean = false): Single<StreamData> =
        getStream(drms, isChromecast) { drm, protocol, point, systemId, connType ->
            getRest().stream(type, id, drm, protocol, point.y, point.x, "h264", "mp4a", systemId, connType)
        }

    /** The same request, read as the newer StreamDto (which also carries the player settings). */
    fun getStreamItem(type: String, id: String, drms: List<String>, isChromecast: Boolean = false): Single<StreamItem> =
        getStream(drms, isChromecast) { drm, protocol, point, systemId, connType ->
            getRest().streamDto(type, id, drm, protocol, point.y, point.x, "h264", "mp4a", systemId, connType)
        }.map { StreamItem.from(it) }

    /**
     * request receives, in order, the chosen DRM, protocol, target size, optional system id and
     * connection type, and must return a response whose data is the stream; both public getStream
     * variants pass a lambda that calls a different REST method with these values.
     */
    private fun <T> getStream(
        drms: List<String>,
        isChromecast: Boolean,
        request: (String, String, Point, String?, String) -> Observable<OneItemResponse<T>>
    ): Single<T> {
        // For Chromecast the DRM comes from the cast-allowed list in the config; otherwise it
        // comes from the general allowed list. Both filter the drms the caller offers.
        val drm = if (isChromecast)
            ConfigManager.getInstance().config.getCastAllowedDrm(drms)
        else
            ConfigManager.getInstance().config.getAllowedDrm(drms)
        // Chromecast always asks for "dash"; on the device the protocol depends on the chosen DRM.
        val protocol = if (isChromecast) "dash" else PlayerUtils.getProtocol(drm)
        // A system id is sent only when the chosen DRM is exactly "verimatrix"; for any other DRM
        // the request gets null.
        val systemId = if (drm == "verimatrix") TvApplication.getInstance().contentAuthoritySystemId else null
        // On the device the size comes from the last started activity's display, so the request
        // depends on an activity having been started.
        val point = if (!isChromecast)
            DisplayUtils.getDisplaySizeForPlayer(LastStartedActivityLink.getActivity())
        else
            Point(1920, 1080)//chrome cast always HD
        // "mobile" is sent only for on-device playback without Wi-Fi; Chromecast requests always
        // report "wifi", whatever the phone's connection.
        val connType = if (!isChromecast && !ConnectionManager.getInstance().isWifi) "mobile" else "wifi"
        // Both request lambdas pass point.y before point.x, then fixed "h264" and "mp4a" codec
        // values.
        return request(drm, protocol, point, systemId, connType)
                .map {
                    // The data check comes first; only when data is missing is the error read, so
                    // a response with neither data nor error ends in a NullPointerException from
                    // `it.error!!`.
                    if (it.data != null) {
                        it.data
                    } else {
                        // Kotlin's error() throws IllegalStateException with the error type as its
                        // message, so the Single fails with that exception.
                        throw error(it.error!!.type)
                    }
                }
                .toSingle()
    }

    /**
     * Returns the raw response Observable filtered through errorWhen on the error field, with the
     * default query attached.
     */
    fun checkForAvailability(): Observable<OneItemResponse<CountryAvailability>> {
        return getRest()
                .countryAvailability(defQuery)
                .errorWhen { it.error != null }
    }

    /**
     * Converts to Single first and then maps to data, which for a one-item call behaves the same
     * as mapping first.
     */
    fun getChannelDetails(id: String): Single<ChannelDetailsDto> {
        return getRest().channelDetails(id)
                .toSingle()
                .map { it.data }
    }

    /**
     * Same shape as getChannelDetails: the movie id goes to the endpoint and the Single carries
     * the data.
     */
    fun getMovieDetails(id: String): Single<MovieDetailsDto> {
        return getRest().movieDetails(id)
                .toSingle()
                .map { it.data }
    }

    /**
     * A response with null data fails the Single with a NullPointerException.
     */
    fun getSeriesDetails(id: String): Single<SeriesDetailsDto> {
        return getRest().seriesDetails(id)
                .map { it.data!! }
                .toSingle()
    }

    /**
     * The episode endpoint's response, which carries its series, is turned into series details by
     * SeriesDetailsByEpisodeMapper.
     */
    fun getSeriesDetailsByEpisode(episodeId: String): Single<SeriesDetailsDto> {
        return getRest().episodeWithSeriesDetails(episodeId)
                .map(SeriesDetailsByEpisodeMapper)
                .toSingle()
    }

    /**
     * CollectionByIdMapper does the unwrapping here instead of an inline map.
     */
    fun getCollectionById(id: String): Single<CollectionDto> {
        return getRest().shortCollectionById(id)
                .map(CollectionByIdMapper)
                .toSingle()
    }

    /**
     * Offset, limit and query come from params; null data fails the Single.
     */
    fun getSeriesGlobalSearchResult(params: PaginatedSearchParams): Single<List<GlobalSearchVodDto>> {
        return getRest().globalSearchSeries(params.offset, params.limit, params.query)
                .map { it.data!! }
                .toSingle()
    }

    /**
     * Same paging arguments as the series search, against the movies endpoint.
     */
    fun getMoviesGlobalSearchResult(params: PaginatedSearchParams): Single<List<GlobalSearchVodDto>> {
        return getRest().globalSearchMovies(params.offset, params.limit, params.query)
                .map { it.data!! }
                .toSingle()
    }

    /**
     * Same paging arguments, against the channels endpoint, returning channel DTOs.
     */
    fun getChannelsGlobalSearchResult(params: PaginatedSearchParams): Single<List<GlobalSearchChannelDto>> {
        return getRest().globalSearchChannels(params.offset, params.limit, params.query)
                .map { it.data!! }
                .toSingle()
    }

    /**
     * Only offset and limit are sent; null data fails the Single.
     */
    fun getChannelsRecommendations(params: PaginationParams): Single<List<LeanbackRecommendationsChannelDto>> {
        return getRest().channelsRecommendations(params.offset, params.limit)
                .map { it.data!! }
                .toSingle()
    }

    /**
     * Same paging as channel recommendations, for movies.
     */
    fun getMoviesRecommendations(params: PaginationParams): Single<List<LeanbackRecommendationsVodDto>> {
        return getRest().moviesRecommendations(params.offset, params.limit)
                .map { it.data!! }
                .toSingle()
    }

    /**
     * Same paging as channel recommendations, for series.
     */
    fun getSeriesRecommendations(params: PaginationParams): Single<List<LeanbackRecommendationsVodDto>> {
        return getRest().seriesRecommendations(params.offset, params.limit)
                .map { it.data!! }
                .toSingle()
    }

    /**
     * SeriesSearchResultMapper gets the request params so the chunk it builds can describe the
     * next page.
     */
    fun getSeriesSearchResult(params: PaginatedSearchParams): Single<ItemsChunk<PaginatedSearchParams, ShortVodDto>> {
        return getRest().shortSeriesSearch(params.offset, params.limit, params.query)
                .map(SeriesSearchResultMapper(params))
                .toSingle()
    }

    /**
     * MoviesSearchChunkMapper gets the params in the same way.
     */
    fun getMoviesSearchResult(params: PaginatedSearchParams): Single<ItemsChunk<PaginatedSearchParams, ShortVodDto>> {
        return getRest().shortMoviesSearch(params.offset, params.limit, params.query)
                .map(MoviesSearchChunkMapper(params))
                .toSingle()
    }

    /**
     * ChannelsSearchResultMapper gets the params in the same way.
     */
    fun getChannelsSearchResult(params: PaginatedSearchParams): Single<ItemsChunk<PaginatedSearchParams, ShortChannelDto>> {
        return getRest().shortChannelsSearch(params.offset, params.limit, params.query)
                .map(ChannelsSearchResultMapper(params))
                .toSingle()
    }

    /**
     * Here the generic ApiUtils.mapResponseToChunk builds the chunk, with
     * PaginatedSearchParamsCopier handing it a way to copy the params.
     */
    fun getAudioShowsSearchResult(params: PaginatedSearchParams): Single<ItemsChunk<PaginatedSearchParams, ShortAudioshowDto>> {
        return getRest().audioshowsSearch(params.offset, params.limit, params.query)
                .map { ApiUtils.mapResponseToChunk(it, params, PaginatedSearchParamsCopier) }
                .toSingle()
    }

    /**
     * Uses the same generic chunk builder and copier as the audio show search.
     */
    fun getRadioStationsSearchResult(params: PaginatedSearchParams): Single<ItemsChunk<PaginatedSearchParams, RadioStationDto>> {
        return getRest().radioStationsSearch(params.offset, params.limit, params.query)
                .map { ApiUtils.mapResponseToChunk(it, params, PaginatedSearchParamsCopier) }
                .toSingle()
    }

    /**
     * The event search is limited to a 15-minute EPG window that contains the current time.
     */
    fun getEventsSearchResult(params: PaginatedSearchParams): Single<ItemsChunk<PaginatedSearchParams, ShortEventDto>> {
        val epgRangeQuantization = 15 // 15 min interval
        val currentMinute = Calendar.getInstance().get(Calendar.MINUTE)
        // Minute 0 keeps window start 0; otherwise (minute - 1) is floored to a multiple of 15.
        // Minute 37 gives 36 / 15 * 15 = 30, minute 15 gives 0, and minute 16 gives 15, so a
        // minute on a boundary above zero stays in the earlier window.
        val epgRangeMin = if (currentMinute == 0) 0 else (currentMinute - 1) / epgRangeQuantization * epgRangeQuantization
        // Only the minute is set, so hour, seconds and milliseconds stay those of the current
        // time.
        val epgRangeCalendar = Calendar.getInstance()
        epgRangeCalendar.set(Calendar.MINUTE, epgRangeMin)
        // With the start at minute 30, the end after adding 15 minutes is minute 45; when the
        // start is 45, add() rolls the end into the next hour.
        val epgFrom = epgRangeCalendar.timeInMillis
        epgRangeCalendar.add(Calendar.MINUTE, epgRangeQuantization)
        val epgTo = epgRangeCalendar.timeInMillis

        // The window's end is passed third and its start fourth, each formatted by
        // DateFormatHelper.formatDateString.
        return getRest().shortEventsSearch(params.offset,
                params.limit,
                DateFormatHelper.formatDateString(epgTo),
                DateFormatHelper.formatDateString(epgFrom),
                params.query)
                .map(EventsSearchChunkMapper(params))
                .toSingle()
    }

    /**
     * Each empty filter list becomes null instead of an empty string; non-empty lists become
     * comma-joined ids.
     */
    fun getShortSeries(params: VodParams): Single<ItemsChunk<VodParams, ShortVodDto>> {
        val genresStr = params.filter.genresIds.takeIf { it.isNotEmpty() }?.joinToString(",")
        val countriesStr = params.filter.countriesIds.takeIf { it.isNotEmpty() }?.joinToString(",")
        val languagesStr = params.filter.languagesIds.takeIf { it.isNotEmpty() }?.joinToString(",")
        // Arguments go in the order genres, languages, countries, which differs from the order the
        // strings are built above.
        return getRest().shortSeries(params.offset, params.limit, genresStr, languagesStr, countriesStr)
                .map(ShortSeriesChunkMapper(params))
                .toSingle()
    }

    /**
     * Builds the same filter strings as getShortSeries, but for the movies endpoint.
     */
    fun getShortMovies(params: VodParams): Single<ItemsChunk<VodParams, ShortVodDto>> {
        val genresStr = params.filter.genresIds.takeIf { it.isNotEmpty() }?.joinToString(",")
        val countriesStr = params.filter.countriesIds.takeIf { it.isNotEmpty() }?.joinToString(",")
        val languagesStr = params.filter.languagesIds.takeIf { it.isNotEmpty() }?.joinToString(",")
        // Uses the same argument order as the series call: genres, languages, countries.
        return getRest().shortMovies(params.offset, params.limit, genresStr, languagesStr, countriesStr)
                .map(ShortMoviesChunkMapper(params))
                .toSingle()
    }

    /**
     * Filter strings are built as for movies and series, with an extra pinned-id list for
     * channels.
     */
    fun getShortChannels(params: ChannelsParams): Single<ItemsChunk<ChannelsParams, ShortChannelDto>> {
        val genresStr = params.filter.genresIds.takeIf { it.isNotEmpty() }?.joinToString(",")
        val countriesStr = params.filter.countriesIds.takeIf { it.isNotEmpty() }?.joinToString(",")
        val languagesStr = params.filter.languagesIds.takeIf { it.isNotEmpty() }?.joinToString(",")
        // startWithIds goes to exactly one of two parameters: firstIdsStr when firstIdsMode is
        // true, lastIdsStr otherwise. An empty list leaves both null.
        val firstIdsStr = params.startWithIds.takeIf { it.isNotEmpty() && params.firstIdsMode }?.joinToString(",")
        val lastIdsStr = params.startWithIds.takeIf { it.isNotEmpty() && !params.firstIdsMode }?.joinToString(",")

        // After the first mapper builds the chunk, its next-page params get this request's
        // firstIdsMode copied in, so the next page is built with the same mode; a null next-params
        // stays null. ShortChannelsNextChunkMapper then runs on that result.
        return getRest().shortChannels(params.offset, params.limit, genresStr, languagesStr, countriesStr, firstIdsStr, lastIdsStr)
                .map(ShortChannelsChunkMapper(params))
                .map { it.copy(nextChunkParams = it.nextChunkParams?.copy(firstIdsMode = params.firstIdsMode)) }
                .map(ShortChannelsNextChunkMapper(params))
                .toSingle()
    }

    /**
     * Only the product id filters this request; the other optional parameters keep their defaults.
     */
    fun getProductMovies(params: ProductItemsParams): Single<ItemsChunk<ProductItemsParams, ShortVodDto>> {
        return getRest().shortMovies(params.offset, params.limit, productId = params.productId)
                .map(ProductMoviesChunkMapper(params))
                .toSingle()
    }

    /**
     * Same as getProductMovies, for series.
     */
    fun getProductSeries(params: ProductItemsParams): Single<ItemsChunk<ProductItemsParams, ShortVodDto>> {
        return getRest().shortSeries(params.offset, params.limit, productId = params.productId)
                .map(ProductSeriesChunkMapper(params))
                .toSingle()
    }

    /**
     * Same as getProductMovies, for channels.
     */
    fun getProductChannels(params: ProductItemsParams): Single<ItemsChunk<ProductItemsParams, ShortChannelDto>> {
        return getRest().shortChannels(params.offset, params.limit, productId = params.productId)
                .map(ProductChannelsChunkMapper(params))
                .toSingle()
    }

    /**
     * The collection id goes before offset and limit here, unlike the product endpoints.
     */
    fun getCollectionMovies(params: CollectionItemsParams): Single<ItemsChunk<CollectionItemsParams, ShortVodDto>> {
        return getRest().shortCollectionMovies(params.collectionId, params.offset, params.limit)
                .map(CollectionMoviesChunkMapper(params))
                .toSingle()
    }

    /**
     * Same collection paging, for series.
     */
    fun getCollectionSeries(params: CollectionItemsParams): Single<ItemsChunk<CollectionItemsParams, ShortVodDto>> {
        return getRest().shortCollectionSeries(params.collectionId, params.offset, params.limit)
                .map(CollectionSeriesChunkMapper(params))
                .toSingle()
    }

    /**
     * Same collection paging, for events.
     */
    fun getCollectionEvents(params: CollectionItemsParams): Single<ItemsChunk<CollectionItemsParams, ShortEventDto>> {
        return getRest().shortCollectionEvents(params.collectionId, params.offset, params.limit)
                .map(CollectionEventsChunkMapper(params))
                .toSingle()
    }

    /**
     * Same collection paging, for news.
     */
    fun getCollectionNews(params: CollectionItemsParams): Single<ItemsChunk<CollectionItemsParams, NewsDto>> {
        return getRest().shortCollectionNews(params.collectionId, params.offset, params.limit)
                .map(CollectionNewsChunkMapper(params))
                .toSingle()
    }

    /**
     * Same collection paging, for matches and highlights.
     */
    fun getCollectionMatchesAndHighlights(params: CollectionItemsParams): Single<ItemsChunk<CollectionItemsParams, MatchOrHighlightDto>> {
        return getRest().shortCollectionMatchesAndHighlights(params.collectionId, params.offset, params.limit)
                .map(CollectionMatchesChunkMapper(params))
                .toSingle()
    }

    /**
     * Same collection paging, for channels.
     */
    fun getCollectionChannels(params: CollectionItemsParams): Single<ItemsChunk<CollectionItemsParams, ShortChannelDto>> {
        return getRest().shortCollectionChannels(params.collectionId, params.offset, params.limit)
                .map(CollectionChannelsChunkMapper(params))
                .toSingle()
    }

    /**
     * Pages over a caller-held id list. The slice of ids is chosen locally, so the server gets
     * only those ids at offset 0.
     */
    fun getShortChannelsByIds(params: PaginatedByIdsParams): Single<ItemsChunk<PaginatedByIdsParams, ShortChannelDto>> {
        // With 120 ids, offset 100 and limit 50, end is min(150, 120) = 120 and the slice holds 20
        // ids. subList throws if offset is larger than the list size.
        val end = Math.min(params.offset + params.limit, params.ids.size)
        val ids = params.ids.subList(params.offset, end)
        // An empty slice, such as offset 120 of 120 ids, returns an empty chunk without a network
        // call.
        return if (ids.isEmpty()) {
            Single.just(ItemsChunk(emptyList()))
        } else {
            // The mapper receives end, the index just after the last id requested, along with the
            // params.
            getRest().shortChannels(0, params.limit, idsIn = ids.joinToString(","))
                    .map(ShortChannelsByIdsChunkMapper(params, end))
                    .toSingle()
        }
    }

    /**
     * A response with null data fails the Single with a NullPointerException.
     */
    fun getNews(id: String): Single<NewsDto> {
        return getRest().news(id)
                .map { it.data!! }
                .toSingle()
    }

    /**
     * Slices the ids exactly as getShortChannelsByIds does and returns an empty chunk for an empty
     * slice.
     */
    fun getShortMoviesByIds(params: PaginatedByIdsParams): Single<ItemsChunk<PaginatedByIdsParams, ShortVodDto>> {
        val end = Math.min(params.offset + params.limit, params.ids.size)
        val ids = params.ids.subList(params.offset, end)
        return if (ids.isEmpty()) {
            Single.just(ItemsChunk(emptyList()))
        } else {
            // The server offset is 0 because the ids were already sliced.
            getRest().shortMovies(0, params.limit, idsIn = ids.joinToString(","))
                    .map(ShortMoviesByIdsChunkMapper(params, end))
                    .toSingle()
        }
    }

    /**
     * Each chunk of at most 50 episode ids is requested at offset 0 with limit DEFAULT_LIMIT, so
     * the limit matches the chunk size.
     */
    fun getAllShortEpisodesByIds(ids: List<String>): Single<List<EpisodeWithShortSeriesAndSeasonDto>> {
        return loadAllItemsByIds(ids) { chunk ->
            getRest().shortEpisodes(chunk.joinToString(","), 0, DEFAULT_LIMIT).toSingle()
        }
    }

    /**
     * Same chunked loading, for movies.
     */
    fun getAllShortMoviesByIds(ids: List<String>): Single<List<ShortVodDto>> {
        return loadAllItemsByIds(ids) { chunk ->
            getRest().shortMovies(0, DEFAULT_LIMIT, idsIn = chunk.joinToString(",")).toSingle()
        }
    }

    /**
     * Same chunked loading, for channels.
     */
    fun getAllShortChannelsByIds(ids: List<String>): Single<List<ShortChannelDto>> {
        return loadAllItemsByIds(ids) { chunk ->
            getRest().shortChannels(0, DEFAULT_LIMIT, idsIn = chunk.joinToString(",")).toSingle()
        }
    }

    /**
     * The day is sent as a date-only string, and regionUid may be null.
     */
    fun getShortEventsByDay(channelId: String, day: Date, regionUid: String?): Single<List<ProgramEventDto>> {
        return getRest().shortEventsByDay(channelId, DateFormatHelper.formatDateOnly(day), regionUid)
                .toSingle()
                .map { it.data }
    }

    /**
     * A response with null data fails the Single with a NullPointerException.
     */
    fun getShortEventDetails(id: String): Single<ProgramEventDto> {
        return getRest().shortEventDetails(id)
                .toSingle()
                .map { it.data!! }
    }

    /**
     * regionUid is passed through as given, including null.
     */
    fun getShortEventsByProgram(programId: String, channelId: String, regionUid: String?): Single<List<ProgramEventDto>> {
        return getRest().shortEventsByProgram(programId, channelId, regionUid)
                .toSingle()
                .map { it.data }
    }

    /**
     * Loads any number of ids by splitting them into requests of at most DEFAULT_LIMIT ids and
     * joining the results into one list.
     */
    private fun <T> loadAllItemsByIds(ids: List<String>, loadChunk: (List<String>) -> Single<ListItemsResponse<T>>): Single<List<T>> {
        return if (ids.isEmpty()) {
            // An empty id list gives an empty list without a request.
            Single.just(emptyList())
        } else {
            // split ids into chunks of DEFAULT_LIMIT and load them separately
            val groupedIds = ids.withIndex()
                    .groupBy { it.index / DEFAULT_LIMIT }
                    .values
                    .map { it.map { it.value } }
            // Grouping by index / 50 turns 120 ids into chunks of 50, 50 and 20. flatMap
            // subscribes to all chunk requests at once, so the joined list follows the order in
            // which responses arrive, not necessarily the order of the ids. A failing chunk fails
            // the whole Single.
            Observable.from(groupedIds)
                    .flatMap { chunk ->
                        loadChunk(chunk)
                                .toObservable()
                                .errorWhen { it.error != null }
                                .map { it.data!! }
                    }
                    .toList()
                    .map { it.flatten() }
                    .toSingle()
        }
    }

    /**
     * AllItemsLoaderImpl is given a function that fetches one offset/limit page of blackouts for
     * the channel, and getAll is called with DEFAULT_LIMIT; the combined response's data is
     * returned.
     */
    fun getShortBlackouts(channelId: String): Single<List<ShortBlackoutDto>> {
        return AllItemsLoaderImpl { offset, limit ->
            getRest().shortBlackouts(offset, limit, channelId)
        }.getAll(DEFAULT_LIMIT)
                .map { it.data }
                .toSingle()
    }

    /**
     * Same loader pattern for the banners of one page, with Single conversion before the data map.
     */
    fun getAllBanners(pageId: String): Single<List<BannerDto>> {
        return AllItemsLoaderImpl { offset, limit ->
            getRest().shortBanners(pageId, offset, limit)
        }.getAll(DEFAULT_LIMIT)
                .toSingle()
                .map { it.data }
    }

    /**
     * A response with null data fails the Single with a NullPointerException.
     */
    fun getCompetition(id: String): Single<CompetitionDto> {
        return getRest().competition(id)
                .toSingle()
                .map { it.data!! }
    }

    /**
     * Asks for one competition's matches, with the ids filter left null, and pages them with
     * MatchesChunkMapper.
     */
    fun getMatches(params: MatchesParams): Single<ItemsChunk<MatchesParams, MatchDto>> {
        return getRest().matches(params.competitionId, null, params.offset, params.limit)
                .toSingle()
                .map(MatchesChunkMapper(params))
    }

    /**
     * Sends all ids in one request with limit DEFAULT_LIMIT and the competition left null, without
     * splitting them the way loadAllItemsByIds does.
     */
    fun getAllMatchesByIds(ids: List<String>): Single<List<MatchDto>> {
        return getRest().matches(null, ids.joinToString(","), 0, DEFAULT_LIMIT).toSingle().map { it.data }
    }

    /**
     * A response with null data fails the Single with a NullPointerException.
     */
    fun getMatchDetails(id: String): Single<MatchDetailsDto> {
        return getRest().matchDetails(id)
                .map { it.data!! }
                .toSingle()
    }

    /**
     * A response with null data fails the Single with a NullPointerException.
     */
    fun getProgramById(id: String): Single<ProgramDto> {
        return getRest().programById(id)
                .toSingle()
                .map { it.data!! }
    }

    /**
     * The query goes to the endpoint unchanged, and the list is the response data.
     */
    fun searchSuggestions(searchQuery: String): Single<List<SearchSuggestionDto>> {
        return getRest().searchSuggestions(searchQuery).map { it.data }.toSingle()
    }

    /**
     * Same shape as searchSuggestions, against the top-match endpoint.
     */
    fun searchTopMatch(searchQuery: String): Single<List<TopMatchDto>> {
        return getRest().topMatch(searchQuery).map { it.data }.toSingle()
    }

    /**
     * Only completion or error matters; any response body is dropped by toCompletable.
     */
    fun findMyRemote(): Completable {
        return getRest().findMyRemote().toCompletable()
    }

    /**
     * Lists the questions for a platform across all sections.
     */
    fun getQuestionByPlatform(platform: String): Single<List<QuestionDto>> {
        return getRest().getQuestions(platform).map { it.data }.toSingle()
    }

    /**
     * The two-argument endpoint narrows the questions to one section of the platform.
     */
    fun getQuestionByPlatformSection(platform: String, section: String): Single<List<QuestionDto>> {
        return getRest().getQuestions(platform, section).map { it.data }.toSingle()
    }

    /**
     * Returns the list of platforms that have questions.
     */
    fun getQuestionPlatforms(): Single<List<QuestionPlatformDto>> {
        return getRest().getQuestionPlatforms().map { it.data }.toSingle()
    }

    /**
     * A response with null data fails the Single with a NullPointerException.
     */
    fun getVote(type: String, id: String): Single<VoteDto> {
        return getRest().getVote(type, id).map { it.data!! }.toSingle()
    }

    /**
     * action is sent as given, and the updated vote from the response data is returned.
     */
    fun vote(type: String, id: String, action: String): Single<VoteDto> {
        return getRest().vote(type, id, action).map { it.data!! }.toSingle()
    }

    /**
     * Only completion or error is reported, as with findMyRemote.
     */
    fun deleteVote(type: String, id: String): Completable {
        return getRest().deleteVote(type, id).toCompletable()
    }

    /**
     * Reads the mqtt part of the device config; null data fails the Single.
     */
    fun getPushConfig(): Single<PushConfigDto> {
        return getRest().stbConfig()
                .map { it.data!!.mqtt }
                .toSingle()
    }

    /**
     * A config without recommendation_channels gives an empty list, but null data still fails the
     * Single.
     */
    fun getRecommendationChannels(): Single<List<RecommendationChannelDto>> {
        return getRest().androidConfig()
                .map { it.data!!.recommendation_channels.orEmpty() }
                .toSingle()
    }

    /**
     * Holds the one creator shared by all Api instances and every request they build.
     */
    companion object {

        /**
         * Used both as the page size for loaders and as the number of ids sent per by-ids request.
         */
        private const val DEFAULT_LIMIT = 50

        /**
         * Built when the companion is first initialised, from the server URL current at that time;
         * recreate() replaces it.
         */
        var creator = createApi()

        /**
         * Calls the current creator on every request, so calls made after recreate() go through
         * the new creator.
         */
        fun getRest(): RestApiInterface = creator.create()

        @JvmStatic
        fun recreate() {
            // Requests already built keep the interface they got; only later getRest() calls see
            // the new creator.
            creator = createApi()
        }

        /**
         * Reads ServerUrl's value at the time of the call, together with ApiClient's error handler
         * and token client.
         */
        private fun createApi(): RetrofitApi<RestApiInterface> =
                RetrofitApi(ServerUrl.getInstance().value,
                        ApiClient.getErrorHandler(),
                        ApiClient.getTokenClient(),
                        RestApiInterface::class.java)

        /**
         * A getter, not a stored value, so each use asks ApiUtils.getDefQuery() again.
         */
        private val defQuery: Map<String, String>
            get() = ApiUtils.getDefQuery()
    }
}
