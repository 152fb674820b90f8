/*
 * Fire-and-forget HTTP helpers for ad tracking: error beacons are sent as GET requests and
 * detailed error reports as form-encoded POSTs. Each request runs on an io thread, and its result
 * is ignored once logged. Both paths replace the error-code macro first, then prepareUrl fills the
 * cache-busting and playhead macros before the request is built. All requests share one lazily
 * created OkHttp client that adds the user agent, uses a WebViewCookieJar and applies a 4 second
 * connect and read timeout.
 */
package com.talnemex.advertisement.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnemex.advertisement.data.ErrorDetails;
import com.talnemex.utils.LogTv;

import java.io.IOException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class AdHttpUtils {
    private static final String TAG = AdHttpUtils.class.getName();

    private static final int HTTP_TIMEOUT = 4000;//ms

    /**
     * CACHEBUSTING and CONTENTPLAYHEAD are filled by prepareUrl, and ERRORCODE by callError and
     * callDetailedError.
     */
    public static final String CACHE_BUSTING_MACROS = "[CACHEBUSTING]";
    public static final String CURRENT_POSITION_MACROS = "[CONTENTPLAYHEAD]";
    public static final String SOURCE_MACROS = "[ASSETURI]";
    public static final String ERROR_CODE_MACROS = "[ERRORCODE]";

    private static OkHttpClient sClient;

    /**
     * Form field names; addErrorDetail wraps each one, so for example the vast text is sent as
     * error_details[vast].
     */
    private static final String EXCEPTION = "exception";
    private static final String STACKTRACE = "stacktrace";
    private static final String LOADING_LOG = "loadingLog";
    private static final String MESSAGE = "message";
    private static final String MEDIA_FILE = "mediaFile";
    private static final String VAST = "vast";
    private static final String ERROR_DETAILS = "error_details";


    /**
     * Built on first use and reused afterwards, so all calls share the same interceptor, cookie
     * jar and timeouts.
     */
    public static OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .addInterceptor(new UserAgentInterceptor())
                    .cookieJar(new WebViewCookieJar())
                    .connectTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();
        }
        return sClient;
    }

    /**
     * The subscriber's callbacks are empty, so responses and failures end here, after getNoResult
     * has logged them.
     */
    public static void getNoResultAsync(final String url) {
        Observable.create(new Observable.OnSubscribe<Response>() {
            @Override
            public void call(Subscriber<? super Response> subscriber) {
                getNoResult(subscriber, url);
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Response response) {

                    }
                });
    }

    /**
     * Every occurrence of the macro is replaced; for example, a URL ending in code=[ERRORCODE]
     * with errorCode 303 becomes code=303. A null or empty URL sends nothing.
     */
    public static void callError(int errorCode, String errorUrl) {
        if (TextUtils.isEmpty(errorUrl)) {
            return;
        }

        String url = errorUrl.replace(ERROR_CODE_MACROS, String.valueOf(errorCode));
        getNoResultAsync(url);
    }

    /**
     * Same substitution and empty-URL rule as callError, but the details are posted rather than
     * sent with GET.
     */
    public static void callDetailedError(int errorCode, String errorUrl,ErrorDetails details) {
        if (TextUtils.isEmpty(errorUrl)) {
            return;
        }

        String url = errorUrl.replace(ERROR_CODE_MACROS, String.valueOf(errorCode));
        postDetailedErrorAsync(url, details);
    }

    private static void postDetailedErrorAsync(final String url,
                                               final ErrorDetails details) {
        Observable.create(new Observable.OnSubscribe<Response>() {
            @Override
            public void call(Subscriber<? super Response> subscriber) {
                // An IOException is reported to the subscriber, which ignores it, and is logged
                // with the failed URL.
                try {
                    postDetailedErrorNoResult(url, details);
                } catch (IOException e) {
                    subscriber.onError(e);
                    LogTv.d(TAG, "request POST failed:", url);
                    LogTv.e(TAG, e);
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Response response) {

                    }
                });
    }

    private static void getNoResult(Subscriber<? super Response> subscriber, String url) {
        // Macros are expanded before logging and building the request, so the logged URL is the
        // one actually requested.
        url = prepareUrl(url);

        Request request = createDefaultRequestBuilder().url(url).build();
        try {
            LogTv.d(TAG, "request GET:", url);
            Response response = getClient().newCall(request).execute();
            subscriber.onNext(response);
            LogTv.d(TAG, "response GET:", url, response.code());
        } catch (IOException e) {
            subscriber.onError(e);
            LogTv.d(TAG, "request GET failed:", url);
            LogTv.e(TAG, e);
        }
    }

    private static void postDetailedErrorNoResult(String url, ErrorDetails details) throws
            IOException {

        url = prepareUrl(url);
        FormBody.Builder builder = new FormBody.Builder();

        // With null details the POST is still sent, with an empty form body.
        if(details!= null) {
            // If adding a field fails, the error is logged and the request goes out with the
            // fields added before the failure.
            try {
                addErrorDetail(builder, EXCEPTION,details.exception);
                addErrorDetail(builder, STACKTRACE,details.stacktrace);
                addErrorDetail(builder, LOADING_LOG,details.loadingLog);
                addErrorDetail(builder, MESSAGE,details.message);
                addErrorDetail(builder, MEDIA_FILE,details.mediaFile);
                addErrorDetail(builder, VAST,details.vast);
            }catch (Throwable e) {
                LogTv.e(TAG,e);
            }
        }

        Request request = createDefaultRequestBuilder().url(url).post(builder.build()).build();

        LogTv.d(TAG, "request POST:", url);
        Response response = getClient().newCall(request).execute();
        LogTv.d(TAG, "response POST:", url, response.code());
    }

    private static void addErrorDetail(FormBody.Builder builder, String key, String value) {
        // Null or empty values are left out of the form rather than sent as blank fields.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
            return;
        }
        String fullKey = ERROR_DETAILS + "[" + key  + "]";
        builder.add(fullKey, value);
    }

    private static String prepareUrl(String url) {
        // The value always has eight digits: 10000000 plus nextInt(90000000), which gives 0 to
        // 89999999, spans 10000000 to 99999999.
        if (url.contains(CACHE_BUSTING_MACROS)) {
            Random generator = new Random(System.currentTimeMillis());
            int cacheBusting = 10000000 + generator.nextInt(90000000);
            url = url.replace(CACHE_BUSTING_MACROS, Long.toString(cacheBusting));
        }
        // The playhead macro is always filled with 0, whatever the real position.
        url = url.replace(CURRENT_POSITION_MACROS, String.valueOf(0));
        return url;
    }

    @NonNull
    public static Request.Builder createDefaultRequestBuilder() {
        return new Request.Builder();
    }
}
