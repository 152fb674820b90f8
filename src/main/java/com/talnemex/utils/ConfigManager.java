/*
 * Keeps the app configuration, starting from the copy saved in the "configData" file under the
 * pages cache directory, with ConfigItem.EMPTY as the fallback. getConfigAsync waits for
 * connectivity, fetches the config from Api, converts it, applies it to the ad settings, the
 * player info and the vote helper, and saves it again. One Observable is shared, so every
 * subscriber gets the result of a single request. If the request fails, the shared Observable is
 * dropped so that a later call starts a new load.
 */
package com.talnemex.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norvolin.tv.vote.UserVoteHelper;
import com.talnemex.ad.AdPlayerUrlPreference;
import com.talnemex.advertisement.AdSettings;
import com.talnemex.api.Api;
import com.talnemex.app.TvApplication;
import com.talnemex.tv.player.info.PlayerInfo;
import com.talnemex.tv.player.info.PlayerInfoPreferenceUpdater;
import com.talnemex.v3.dto.configs.ConfigDto;
import com.talnemex.v3.items.ConfigItem;
import com.talnemex.v3.items.VoteOfferParams;

import java.io.File;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ConfigManager {
    /**
     * Created lazily on the first getInstance call, without synchronization.
     */
    private static ConfigManager sInstance;
    /**
     * Starts as the cached copy and is replaced each time a fetched dto is converted; getConfig
     * returns it as it stands.
     */
    private ConfigItem mConfigData;
    /**
     * Null until the first getConfigAsync call, and set back to null by the error handler in
     * loadConfig.
     */
    private Observable<ConfigItem> mConfig;

    public static ConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigManager();
        }
        return sInstance;
    }

    private ConfigManager() {
        mConfigData = readFromCache();
    }

    @NonNull
    public ConfigItem getConfig() {
        return mConfigData;
    }

    /**
     * Load config once and share the cached result. If loading fails,
     * the next call starts a new load.
     */
    @NonNull
    public Observable<ConfigItem> getConfigAsync() {
        if (mConfig == null) {
            // cache() runs the load once, on the first subscription, and replays its result to
            // later subscribers.
            mConfig = loadConfig().cache();
        }
        return mConfig;
    }

    private Observable<ConfigItem> loadConfig() {
        // waitUntilOnline completes once a connection is seen or after its 30 second timeout, so
        // the request also runs when still offline.
        return ConnectionManager.getInstance().waitUntilOnline()
                .andThen(new Api().getConfig()
                        .toObservable()
                        .retry(5)
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Only errors from the request reach this handler; errors thrown
                                // inside map skip it, so in that case mConfig stays cached.
                                mConfig = null;
                                fillPreferences(null);
                            }
                        })
                        .map(new Func1<ConfigDto, ConfigItem>() {
                            @Override
                            public ConfigItem call(ConfigDto configDto) {
                                // With a null dto the previous mConfigData is kept, and it is
                                // applied and saved again.
                                if (configDto != null) {
                                    mConfigData = ConfigItem.Companion.fromDto(
                                            configDto,
                                            TvApplication.getInstance().getResources());
                                }
                                fillPreferences(mConfigData);
                                fillVoteSettings(mConfigData.getVoteOfferConfig());
                                saveToCache(mConfigData);
                                return mConfigData;
                            }
                        })
                        .onErrorReturn(new Func1<Throwable, ConfigItem>() {
                            @Override
                            public ConfigItem call(Throwable throwable) {
                                // Every error, from the request or from map, reaches subscribers
                                // as ConfigItem.EMPTY; mConfigData is left as it was.
                                LogTv.e(ConfigManager.this, throwable);
                                return ConfigItem.EMPTY;
                            }
                        }));
    }

    private void fillVoteSettings(VoteOfferParams voteConfig) {
        UserVoteHelper.getInstance().applyVoteSettings(
                voteConfig.getRevision(),
                voteConfig.getAppRunTimesCount(),
                voteConfig.getWatchTimesCount(),
                voteConfig.getMinWatchTimeForCount(),
                voteConfig.getMinWatchTimeForNotify(),
                voteConfig.isWifiOnly());
    }

    private void fillPreferences(ConfigItem config) {
        // A null config, passed on request failure, is treated as EMPTY, so the player filters
        // step below still runs.
        if (config == null) {
            config = ConfigItem.EMPTY;
        }
        // Each ad setting is only overwritten when the config has a value for it; otherwise the
        // earlier value stays.
        if (!TextUtils.isEmpty(config.getAdsPath())) {
            AdSettings.getInstance().getServerPreference().setDefaultValue(config.getAdsPath());
        }
        if (!TextUtils.isEmpty(config.getAdContentLocalCdn())) {
            AdSettings.getInstance().setLocalCdn(config.getAdContentLocalCdn());
        }
        if (config.getAdViewPreparingTimeout() != null) {
            AdSettings.getInstance().setViewPreparingTimeoutMs(config.getAdViewPreparingTimeout());
        }
        if (config.getAdVastResolvingTimeout() != null) {
            AdSettings.getInstance().setVastResolvingTimeoutMs(config.getAdVastResolvingTimeout());
        }

        // Runs for every config, passing the URL, which may be null, together with a string
        // resource id; the player extras are then loaded and handed to
        // PlayerInfoPreferenceUpdater.
        PlayerInfo.getInstance()
                .setPlayerFiltersUrl(
                        config.getPlayerFiltersUrl(),
                        com.talnemex.lib.R.string.player_filters_url
                )
                .getPlayerExtras(true)
                .subscribe(new PlayerInfoPreferenceUpdater());

        if (config.getAdPlayerUrl() != null) {
            AdPlayerUrlPreference.INSTANCE.setDefaultValue(config.getAdPlayerUrl());
        }
    }

    private static void saveToCache(ConfigItem item) {
        ParcelUtil.serialize(getCacheFile(), item);
    }

    @NonNull
    private static ConfigItem readFromCache() {
        // EMPTY is passed as the value to use when the file does not give a config.
        return ParcelUtil.deserilaize(getCacheFile(), ConfigItem.EMPTY);
    }

    private static File getCacheFile() {
        return new File(TvApplication.getInstance().getPagesCacheDir(), "configData");
    }

}
