/*
 * Keeps the device's push token registered: once a provider, preferences and a registration
 * callback are all set, in any order, it fetches a token on an io thread, stores it in preferences
 * and hands it to the callback. Each setter starts a fetch when the other two are already present.
 * Every public call does nothing until all three exist.
 */
package com.norvolin.tv.push.v2.interfaces;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talnemex.utils.LogTv;

import rx.Single;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PushTokenManager {

    private static final String PREF_LAST_REGISTERED_PUSH_TOKEN = "pref_last_registered_push_token";
    private static PushTokenManager sInstance;

    private PushTokenProvider mPushTokenProvider;
    private SharedPreferences mSharedPreferences;
    private PushTokenRegistrationCallback mPushTokenRegistrationCallback;

    public static PushTokenManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushTokenManager();
        }
        return sInstance;
    }

    private PushTokenManager() {}

    public void setPushTokenRegistrationCallback(@NonNull PushTokenRegistrationCallback callback) {
        mPushTokenRegistrationCallback = callback;
        if (isInitialized()) {
            refreshTokenIfNeeded();
        }
    }

    public void setSharedPreferences(@NonNull SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
        if (isInitialized()) {
            refreshTokenIfNeeded();
        }
    }

    public void setPushTokenProvider(@NonNull PushTokenProvider pushTokenProvider) {
        mPushTokenProvider = pushTokenProvider;
        if (isInitialized()) {
            refreshTokenIfNeeded();
        }
    }

    private boolean isInitialized() {
        return mPushTokenProvider != null && mSharedPreferences != null
                && mPushTokenRegistrationCallback != null;
    }

    @Nullable
    public String getLastRegisteredToken() {
        if (isInitialized()) {
            return mSharedPreferences.getString(PREF_LAST_REGISTERED_PUSH_TOKEN, null);
        } else {
            return null;
        }
    }

    /**
     * Clearing the stored token first means getLastRegisteredToken returns null until the new
     * fetch succeeds.
     */
    public void forceRefreshToken() {
        if (!isInitialized()) {
            return;
        }
        mSharedPreferences.edit()
                .remove(PREF_LAST_REGISTERED_PUSH_TOKEN)
                .apply();
        refreshTokenIfNeeded();
    }

    /**
     * Fetches and registers on every call once initialized, without comparing against the stored
     * token. A null token from the provider is stored and passed on like any other.
     */
    public void refreshTokenIfNeeded() {
        if (!isInitialized()) {
            return;
        }
        getTokenAsync()
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String token) {
                        mSharedPreferences.edit()
                                .putString(PREF_LAST_REGISTERED_PUSH_TOKEN, token)
                                .apply();
                        if (mPushTokenRegistrationCallback != null) {
                            mPushTokenRegistrationCallback.registerPushToken(token);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged, and the stored token stays as it was.
                        LogTv.d(this, throwable);
                    }
                });
    }

    private Single<String> getTokenAsync() {
        // subscribeOn moves the provider's work to an io thread; with no observeOn, the success
        // action also runs there for a source such as fromCallable.
        return getToken().subscribeOn(Schedulers.io());
    }

    private Single<String> getToken() {
        if (mPushTokenProvider == null) {
            return Single.just(null);
        } else {
            return mPushTokenProvider.getToken();
        }
    }
}
