/*
 * Obtains the device's HTTP user agent once and keeps it in a lazily created singleton, together
 * with a copy re-decoded as US-ASCII. getUserAgent tries WebSettings.getDefaultUserAgent when
 * ApiHelper allows it, then a WebView created on the main thread, then the http.agent system
 * property, and finally falls back to an empty string. Each failing step is logged and the next
 * one is tried.
 */
package com.talnemex.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talnemex.baselib.app.ApplicationBase;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

public class UserAgent {

    private final String mUserAgent;
    private final String mUserAgentEncoded;

    private static UserAgent sInstance;

    public static final UserAgent getInstance(Context context){
        // The context is used only on the first call; later calls return the stored instance
        // whatever context they pass.
        if (sInstance == null){
            sInstance = getUserAgent(context);
        }

        return sInstance;
    }

    private UserAgent(@NonNull String userAgent){
        mUserAgent = userAgent;

        mUserAgentEncoded = encodeUserAgent(userAgent);
    }

    public String getEncoded(){
        return mUserAgentEncoded == null ? "" : mUserAgentEncoded;
    }

    public String getAsString(){
        return mUserAgent == null ? "" : mUserAgent;
    }

    @Override
    public String toString() {
        return "UserAgent [mUserAgent=" + mUserAgent + "]";
    }

    private static String encodeUserAgent(@NonNull String userAgent){
        byte[] mUserAgentAsBytes = null;

        try {
            mUserAgentAsBytes = userAgent.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogTv.e("UserAgent", e);
        }

        try {
            // The UTF-8 bytes are decoded as US-ASCII, so each byte above 0x7F becomes a
            // replacement character; é, which is two bytes in UTF-8, turns into two replacement
            // characters.
            return new String(mUserAgentAsBytes, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            return new String(mUserAgentAsBytes);
        }
    }

    private static UserAgent getUserAgent(Context context) {
        String userAgent = null;

        if (ApiHelper.HAS_GET_DEFAULT_USER_AGENT){
            try {
                userAgent = getUserAgentApi17(context);
            } catch(Throwable exc){
                LogTv.e("getUserAgentApi17", exc);
            }
        }

        // Null and empty both count as not found at each step.
        if (TextUtils.isEmpty(userAgent)){
            try {
                userAgent = getUserAgentFromWebView(context);
            } catch(Throwable exc){
                LogTv.e("getUserAgentFromWebView", exc);
            }
        }

        if (TextUtils.isEmpty(userAgent)){
            try {
                userAgent = System.getProperty("http.agent");
            } catch (Throwable exc){
                LogTv.e("System.getProperty", exc);
            }
        }

        if (TextUtils.isEmpty(userAgent)){
            userAgent = "";
        }

        return new UserAgent(userAgent);
    }

    @TargetApi(17)
    private final static String getUserAgentApi17(Context context){
        return WebSettings.getDefaultUserAgent(context);
    }

    private static Observable<String> getUserAgentFromWebViewAsync(final Context ctx){
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                // Nothing is posted if the subscriber has already gone.
                if (subscriber.isUnsubscribed()){
                    return;
                }
                // WebView has to be created on the main thread
                Handler handler = new Handler(ApplicationBase.getInstance().getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            // The WebView is destroyed right after its settings are read; any
                            // failure emits an empty string so the blocking caller still gets a
                            // value.
                            WebView webView = new WebView(ctx);
                            String userAgent = webView.getSettings().getUserAgentString();
                            webView.destroy();
                            subscriber.onNext(userAgent);
                        } catch (Throwable error){
                            LogTv.e("DeviceType", error);
                            subscriber.onNext("");
                        } finally {
                            subscriber.onCompleted();
                        }
                    }
                };

                // If the main looper cannot take the message, an empty string is emitted at once
                // instead of waiting for the timeout.
                if (!handler.sendEmptyMessage(0)){
                    LogTv.e("DeviceType", "Error while posting task in UI thread");

                    subscriber.onNext("");
                    subscriber.onCompleted();
                }
            }
        });
    }

    private final static String getUserAgentFromWebView(Context context) {
        // Blocks the calling thread for up to one second; a timeout surfaces as an exception,
        // which getUserAgent catches before trying the system property. Called on the main thread,
        // the posted message cannot run while this waits, so the call ends in the timeout.
        return getUserAgentFromWebViewAsync(context)
                .timeout(1, TimeUnit.SECONDS)
                .toBlocking()
                .first();
    }
}
