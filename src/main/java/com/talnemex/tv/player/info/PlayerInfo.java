/*
 * Supplies the player configuration Bundle ("extras") for this device, parsed from JSON fetched
 * from a URL that is kept in preferences. A single lazily created instance holds that URL and the
 * last loaded extras. Changing the URL drops the cached extras so the next request reloads them.
 * getPlayerExtras either returns a copy of the cache or the defaults at once, or calls
 * waitUntilOnline, downloads on an IO thread with a timeout, parses with Gson and falls back to
 * default extras whenever the result is missing or empty. getPlayerExtrasSync blocks on that
 * observable while online.
 */
package com.talnemex.tv.player.info;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.ConnectionManager;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.json.BundleDeserializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PlayerInfo {
    public static final String PLAYER_FILTERS_URL = "player_filters_url";
    /**
     * Seconds passed to waitUntilOnline; the request timeout used in loadFiltersInternal is a
     * separate millisecond value read from resources.
     */
    private static final int PLAYER_INFO_LOAD_TIMEOUT_IN_SECONDS = 1;
    private static PlayerInfo mInstance;

    /**
     * Created on the first call; later calls return the same object, so the URL and cache are
     * shared by every caller that uses it.
     */
    public static PlayerInfo getInstance() {
        if (mInstance == null) {
            mInstance = new PlayerInfo();
        }
        return mInstance;
    }

    private String mPlayerFiltersUrl;
    private Bundle mPlayerExtras;

    /**
     * A stored URL wins; if none is stored, the resource URL is applied through
     * setPlayerFiltersUrl, which also writes it to preferences because it differs from the empty
     * field.
     */
    public PlayerInfo() {
        mPlayerFiltersUrl = PreferenceUtil.getString(PLAYER_FILTERS_URL);
        if (TextUtils.isEmpty(mPlayerFiltersUrl)) {
            setPlayerFiltersUrl(R.string.player_filters_url);
        }
    }

    public PlayerInfo setPlayerFiltersUrl(@StringRes int urlResId) {
        return setPlayerFiltersUrl(ApplicationBase.getInstance().getString(urlResId));
    }

    public PlayerInfo setPlayerFiltersUrl(String filterUrl) {
        return setPlayerFiltersUrl(filterUrl, R.string.player_filters_url);
    }

    /**
     * An empty filterUrl is replaced by the resource string. An unchanged URL returns early and
     * keeps the cached extras; a new one is persisted and clears the cache so getPlayerExtras
     * reloads. Returns this for chaining.
     */
    public PlayerInfo setPlayerFiltersUrl(String filterUrl, @StringRes int urlResId) {
        if (TextUtils.isEmpty(filterUrl)) {
            filterUrl = ApplicationBase.getInstance().getString(urlResId);
        }
        if (TextUtils.equals(filterUrl, mPlayerFiltersUrl)) {
            return this;
        }

        PreferenceUtil.setString(PLAYER_FILTERS_URL, filterUrl);
        mPlayerFiltersUrl = filterUrl;
        mPlayerExtras = null;
        return this;
    }

    /**
     * Offline, no network is touched and the cache or the defaults are returned. Online, the
     * caller's thread blocks until the load finishes or times out, and null is returned if the
     * blocking call throws.
     */
    public Bundle getPlayerExtrasSync() {
        Bundle result;

        if (ConnectionManager.getInstance().isOffline()) {
            if (mPlayerExtras == null) {
                result = PlayerInfoUtils.getDefaultExtras();
            } else {
                result = mPlayerExtras;
            }
        } else {
            try {
                result = getPlayerExtras(false).toBlocking().first();
            } catch (Exception e) {
                LogTv.e(this, e);
                result = null;
            }
        }

        return result;
    }

    /**
     * Loads when force is set and the device is online, or when nothing is cached and a URL is
     * set. Examples: force=true while offline with a cache returns a copy of the cache;
     * force=false with no cache and an empty URL returns defaults without a request.
     */
    public Observable<Bundle> getPlayerExtras(boolean force) {
        if ((force && !ConnectionManager.getInstance().isOffline())
                || (mPlayerExtras == null && !TextUtils.isEmpty(mPlayerFiltersUrl))) {
            final Device device = Device.init();
            return loadPlayerExtras(device);
        }

        final Bundle player;
        if (mPlayerExtras == null) {
            player = PlayerInfoUtils.getDefaultExtras();
        } else {
            // A copy, so callers changing the Bundle do not alter the cache.
            player = new Bundle(mPlayerExtras);
        }
        return Observable.just(player);
    }

    /**
     * Null filters become PageFilters.DEFAULT, and null or empty device extras become
     * getDefaultExtras(). The cache is updated here, on whichever thread emits.
     */
    private Observable<Bundle> loadPlayerExtras(final Device device) {
        return loadFiltersWithRetry()
                .map(new Func1<PageFilters, Bundle>() {
                    @Override
                    public Bundle call(PageFilters filters) {
                        if (filters == null) {
                            filters = PageFilters.DEFAULT;
                        }
                        Bundle playerExtras =  filters.getExtrasForDevice(device);
                        if (playerExtras == null || playerExtras.isEmpty()) {
                            playerExtras = PlayerInfoUtils.getDefaultExtras();
                        }
                        // The caller receives the original and the cache keeps its own copy, so
                        // later edits by the caller never reach the cache.
                        mPlayerExtras = new Bundle(playerExtras); // make a copy
                        return playerExtras;
                    }
                });
    }

    /**
     * Errors raised before map, such as a failed online wait, the request timeout or an HTTP
     * failure, are logged and replaced by PageFilters.DEFAULT.
     */
    private Observable<PageFilters> loadFiltersWithRetry() {
        return ConnectionManager.getInstance()
                .waitUntilOnline(PLAYER_INFO_LOAD_TIMEOUT_IN_SECONDS)
                .andThen(loadFiltersInternal())
                .onErrorReturn(new Func1<Throwable, PageFilters>() {
                    @Override
                    public PageFilters call(Throwable throwable) {
                        LogTv.e(PlayerInfo.this, throwable);
                        return PageFilters.DEFAULT;
                    }
                });
    }

    /**
     * Nothing runs until subscription, and each subscription issues a new request. subscribeOn(io)
     * keeps the blocking execute() off the subscribing thread.
     */
    private Observable<PageFilters> loadFiltersInternal() {
        return Observable.create(new PageFiltersLoader())
                .timeout(ApplicationBase.getInstance().getResources().getInteger(R.integer.blocking_request_timeout_ms), TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io());
    }

    final private class PageFiltersLoader implements Observable.OnSubscribe<PageFilters> {

        @Override
        public void call(final Subscriber<? super PageFilters> subscriber) {
            // The URL field is read at subscription time, so a URL set before subscribing is the
            // one fetched.
            LogTv.d(PlayerInfo.this, "schedule info load. url - ", mPlayerFiltersUrl);

            try {
                final OkHttpClient httpClient = ApplicationBase.getInstance().getDefaultOkHttpClient();
                final Request request = new Request.Builder().url(mPlayerFiltersUrl).build();
                final Response response = httpClient.newCall(request).execute();

                if (response.isSuccessful()) {
                    LogTv.d(PlayerInfo.this, "on download complete. code: ", response.code());

                    // readFilters returns null on a parse failure; that null is emitted and
                    // replaced by DEFAULT in map.
                    subscriber.onNext(readFilters(response.body().byteStream()));
                    subscriber.onCompleted();
                } else {
                    // A non-2xx status becomes an error, which loadFiltersWithRetry turns into
                    // DEFAULT.
                    subscriber.onError(new IOException());
                }
            } catch (Throwable e) {
                subscriber.onError(e);
            }
        }

        /**
         * Parse errors are logged and yield null instead of being thrown to the subscriber.
         */
        private PageFilters readFilters(InputStream input) {
            PageFilters result = null;

            try {
                InputStreamReader reader = new InputStreamReader(input);
                Gson gson = initGsonParser();
                result = gson.fromJson(reader, PageFilters.class);

            } catch (Exception e) {
                LogTv.e(this, e);
            }

            return result;
        }

        /**
         * Registers BundleDeserializer so Bundle-typed data inside PageFilters can be parsed; a
         * new parser is built on each read.
         */
        private Gson initGsonParser() {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Bundle.class, new BundleDeserializer());
            return builder.create();
        }
    }
}
