/*
 * Supplies per-device player extras as a Bundle, fetched as JSON from a filters URL that is kept
 * in preferences and falls back to a string resource. One lazily created shared instance holds the
 * URL and the last loaded extras, and changing the URL drops that cache. getPlayerExtras either
 * serves the cache (or the default extras) at once, or goes through loadPlayerExtras to download
 * and parse the filters, pick this device's extras and cache a copy. Before downloading it waits
 * briefly for connectivity, and the download itself runs on the io scheduler. Download, timeout
 * and parse failures end in default filters rather than an error, and getPlayerExtrasSync blocks
 * its caller on that same path.
 */
package com.talnemex.libmediaplayercommon.base.player.info;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talnemex.connectivity.ConnectionManager;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.libcommonutils.PreferenceUtil;
import com.talnemex.libmediaplayercommon.R;
import com.talnemex.libmediaplayercommon.base.player.utils.BundleDeserializer;
import com.talnemex.libokhttp.OkHttp;
import com.talnemex.utils.LogTv;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PlayerInfo {

    /**
     * Caps the wait for connectivity in loadFiltersWithRetry; when it expires, the whole load
     * falls back to PageFilters.DEFAULT.
     */
    private static final int PLAYER_INFO_LOAD_TIMEOUT_IN_SECONDS = 1;

    public static final String PLAYER_FILTERS_URL = "player_filters_url";

    private String mPlayerFiltersUrl;
    /**
     * Last extras picked for this device. It is null until a load finishes and becomes null again
     * after the URL changes.
     */
    private Bundle mPlayerExtras;
    private static PlayerInfo mInstance;


    /**
     * Creates the instance on the first call and reuses it afterwards, so every caller shares one
     * URL and one cache.
     */
    public static PlayerInfo getInstance() {
        if (mInstance == null) {
            mInstance = new PlayerInfo();
        }

        return mInstance;
    }

    public PlayerInfo() {
        // An empty stored URL goes through the setter, which saves the resource default and leaves
        // the cache null.
        mPlayerFiltersUrl = PreferenceUtil.getString(PLAYER_FILTERS_URL);
        if (TextUtils.isEmpty(mPlayerFiltersUrl))
            setPlayerFiltersUrl(R.string.player_filters_url);
    }

    public PlayerInfo setPlayerFiltersUrl(@StringRes int defaultUrlResId) {
        return setPlayerFiltersUrl(ApplicationBase.getInstance().getString(defaultUrlResId));
    }

    public PlayerInfo setPlayerFiltersUrl(String playerFiltersUrl) {
        return setPlayerFiltersUrl(playerFiltersUrl, R.string.player_filters_url);
    }

    /**
     * Empty input falls back to the given resource string. Only a real change is saved and clears
     * mPlayerExtras, so the next getPlayerExtras call downloads again; setting the same URL keeps
     * the cache.
     */
    public PlayerInfo setPlayerFiltersUrl(String playerFiltersUrl, @StringRes int defaultUrlResId) {
        if (TextUtils.isEmpty(playerFiltersUrl))
            playerFiltersUrl = ApplicationBase.getInstance().getString(defaultUrlResId);

        if (!TextUtils.equals(playerFiltersUrl, mPlayerFiltersUrl)) {
            PreferenceUtil.setString(PLAYER_FILTERS_URL, playerFiltersUrl);
            mPlayerFiltersUrl = playerFiltersUrl;
            mPlayerExtras = null;
        }

        return this;
    }

    public Bundle getPlayerExtrasSync() {
        // Offline, this returns the cached instance itself rather than a copy, or fresh defaults,
        // and never waits on the network.
        if (ConnectionManager.isOffline()) {
            // If we have already loaded from web - use it
            return mPlayerExtras != null ? mPlayerExtras : PlayerInfoUtils.getDefaultExtras();
        }
        try {
            // Blocks the calling thread until the load ends. Download failures already turn into
            // default filters, so null comes only from exceptions that escape that fallback, such
            // as one thrown while picking the device extras.
            return getPlayerExtras(false).toBlocking().first();
        } catch (Exception e) {
            LogTv.e(this, e);
            return null;
        }
    }

    public Observable<Bundle> getPlayerExtras(boolean updateFilters) {
        // Serves without loading when no refresh is wanted or the device is offline, and there is
        // either a cache or no URL to load from. Example: updateFilters=false with a null cache
        // and a set URL still loads; updateFilters=true while online always loads.
        if ((!updateFilters || ConnectionManager.isOffline()) && (mPlayerExtras != null || TextUtils.isEmpty(mPlayerFiltersUrl))) {
            return Observable.just(mPlayerExtras == null ? PlayerInfoUtils.getDefaultExtras() : new Bundle(mPlayerExtras));
        } else {
            return loadPlayerExtras(Device.init());
        }
    }

    private Observable<Bundle> loadPlayerExtras(final Device device) {
        return loadFiltersWithRetry()
                .map(new Func1<PageFilters, Bundle>() {
                    @Override
                    public Bundle call(PageFilters pageFilters) {
                        // readFilters gives null when parsing fails.
                        if (pageFilters == null) {
                            pageFilters = PageFilters.DEFAULT;
                        }

                        Bundle extras = pageFilters.getExtrasForDevice(device);

                        if (extras == null || extras.isEmpty()) {
                            extras = PlayerInfoUtils.getDefaultExtras();
                        }

                        // The cache keeps a separate Bundle, so changes the subscriber makes to
                        // the returned one do not reach it.
                        mPlayerExtras = new Bundle(extras);

                        return extras;
                    }
                });
    }


    private Observable<PageFilters> loadFiltersWithRetry() {
        // Waits for connectivity for at most the timeout above, then runs the download. An error
        // in either step, including that timeout, is logged and replaced by PageFilters.DEFAULT,
        // so subscribers get defaults instead of an error.
        return ConnectionManager.waitUntilOnline()
                .timeout(PLAYER_INFO_LOAD_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .andThen(loadFiltersInternal())
                .onErrorReturn(new Func1<Throwable, PageFilters>() {
                    @Override
                    public PageFilters call(Throwable throwable) {
                        LogTv.e(PlayerInfo.this, throwable);
                        return PageFilters.DEFAULT;
                    }
                });
    }

    private Observable<PageFilters> loadFiltersInternal() {
        // The request timeout is read in milliseconds from an integer resource. The blocking
        // OkHttp call runs on the io scheduler, off the subscriber's thread.
        return Observable.create(new PageFiltersLoader())
                .timeout(ApplicationBase.getInstance().getResources().getInteger(R.integer.blocking_request_timeout_ms), TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Loads {@link PageFilters} from the filters URL.
     */
    private final class PageFiltersLoader implements Observable.OnSubscribe<PageFilters> {

        @Override
        public void call(Subscriber<? super PageFilters> subscriber) {
            LogTv.d(PlayerInfo.this, "schedule info load. url - ", mPlayerFiltersUrl);
            try {
                // mPlayerFiltersUrl is read at subscribe time, so a URL set after the Observable
                // was built is still used. A malformed URL throws in the builder and ends in
                // onError.
                Response response = OkHttp.getDefaultOkHttpClient().newCall(new Request.Builder().url(mPlayerFiltersUrl).build()).execute();

                if (response.isSuccessful()) {
                    LogTv.d(PlayerInfo.this, "on download complete. code: ", response.code());
                    subscriber.onNext(readFilters(response.body().byteStream()));
                    subscriber.onCompleted();
                } else {
                    // A status outside 2xx becomes an IOException, which loadFiltersWithRetry
                    // turns into default filters.
                    subscriber.onError(new IOException());
                }
            } catch (Throwable e) {
                subscriber.onError(e);
            }
        }

        private PageFilters readFilters(InputStream is) {
            try {
                InputStreamReader reader = new InputStreamReader(is);
                Gson parser = initGsonParser();
                // Fields typed as Bundle are read with BundleDeserializer; a new parser is built
                // for each download.
                return parser.fromJson(reader, PageFilters.class);
            } catch (Exception e) {
                LogTv.e(this, e);
                return null;
            }
        }

        private Gson initGsonParser() {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Bundle.class, new BundleDeserializer());

            return gsonBuilder.create();
        }
    }


}
