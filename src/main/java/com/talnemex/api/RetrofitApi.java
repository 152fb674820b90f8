/*
 * Builds and caches a Retrofit 1 proxy for one interface type over a given base URL, error handler
 * and OkHttp 3 client. create builds the adapter on its first call and returns the same proxy
 * after that. HTTP work runs on a shared four-thread pool, and callbacks are posted to the Android
 * main thread.
 */
package com.talnemex.api;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.jakewharton.retrofit.Ok3Client;
import com.talnemex.api.util.ApiUtils;
import com.talnemex.utils.LogTv;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class RetrofitApi<T> implements ApiCreator<T> {

    /**
     * Static, so every RetrofitApi instance shares these four threads for HTTP execution.
     */
    private static final Executor IO_EXECUTOR = Executors.newFixedThreadPool(4);

    private final String mBaseUrl;
    private final OkHttpClient mClient;
    private final ErrorHandler mErrorHandler;
    private final Class<T> mRestInterface;
    private T mRestInstance;

    public RetrofitApi(String baseUrl, ErrorHandler errorHandler, OkHttpClient client, Class<T> restInterface) {
        mBaseUrl = baseUrl;
        mClient = client;
        mErrorHandler = errorHandler;
        mRestInterface = restInterface;
    }

    @NonNull
    @Override
    public T create() {
        // The constructor arguments are read only here, on the first call; later calls reuse the
        // proxy already built.
        if (mRestInstance == null) {
            final RestAdapter adapter = new RestAdapter.Builder()
                    .setEndpoint(mBaseUrl)
                    .setClient(new Ok3Client(mClient))
                    .setErrorHandler(mErrorHandler)
                    .setConverter(new GsonConverter(ApiUtils.INSTANCE.getGSON()))
                    .setExecutors(IO_EXECUTOR, new HandlerThreadExecutor())
                    .build();
            // Basic request logging is on only if app logging was enabled when the adapter was
            // built.
            if (LogTv.isLogEnabled()) {
                adapter.setLogLevel(RestAdapter.LogLevel.BASIC);
            }
            mRestInstance = adapter.create(mRestInterface);
        }
        return mRestInstance;
    }

    /**
     * The callback executor: each callback is posted to the main looper's queue and runs on the UI
     * thread after the current message.
     */
    private class HandlerThreadExecutor implements Executor {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            mHandler.post(command);
        }
    }
}
