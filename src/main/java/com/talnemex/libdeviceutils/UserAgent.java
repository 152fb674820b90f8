/*
 * Builds the device's HTTP user agent string once and caches it in a process-wide instance. The
 * lookup tries WebSettings' default user agent on API 17 and later, then a WebView created on the
 * main thread with a one-second wait, then the http.agent system property. If all of these yield
 * nothing, it settles on an empty string. It keeps both the raw string and an ASCII-only copy.
 */
package com.talnemex.libdeviceutils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.LogTv;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

public class UserAgent {
	
	private static UserAgent sInstance;

	/**
	 * The context passed on the first call is the one used for the lookup; later calls return the
	 * cached instance whatever context they pass.
	 */
	public static final UserAgent getInstance(Context ctx) {
		if (sInstance == null) {
			sInstance = getUserAgent(ctx);
		}
		return sInstance;
	}
	// ==========================================================================
	private final String mUserAgent;

	private final String mUserAgentEncoded;

	private UserAgent(@NonNull String userAgent) {
		mUserAgent = userAgent;
		mUserAgentEncoded = encodeUserAgent(userAgent);
	}

	public String getEncoded() {
		return mUserAgentEncoded == null ? "" : mUserAgentEncoded;
	}

	public String getAsString() {
		return mUserAgent == null ? "" : mUserAgent;
	}

	@Override
	public String toString() {
		return "UserAgent [mUserAgent=" + mUserAgent + "]";
	}

	/**
	 * Decodes the UTF-8 bytes as US-ASCII, so every byte above 127 becomes a replacement
	 * character: an "é", which is two UTF-8 bytes, turns into two replacement characters, while
	 * plain ASCII text is unchanged.
	 */
	private static String encodeUserAgent(@NonNull String userAgent) {
		byte[] userAgentEncoded = null;
		try {
			userAgentEncoded = userAgent.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			LogTv.e("UserAgent", e);
		}

		try {
			return new String(userAgentEncoded, "US-ASCII");
		} catch (UnsupportedEncodingException e) {
			return new String(userAgentEncoded);
		}
	}

	/**
	 * A Throwable from any source is logged and only moves the lookup on to the next source, so
	 * the constructor never receives null.
	 */
	private static UserAgent getUserAgent(Context ctx) {
		String result = null;

		if (Build.VERSION.SDK_INT >= 17) {
			try {
				result = getUserAgentApi17(ctx);

			} catch (Throwable e) {
				LogTv.e("getUserAgentApi17", e);

			}
		}

		// fall back to a WebView on the main thread
		if (TextUtils.isEmpty(result)) {
			try {
				result = getUserAgentFromWebView(ctx);
			} catch (Throwable e) {
				LogTv.e("getUserAgentFromWebView", e);

			}
		}

		// fall back to the system property
		if (TextUtils.isEmpty(result)) {
			try {
				result = System.getProperty("http.agent");

			} catch (Throwable e) {
				LogTv.e("System.getProperty", e);
			}
		}

		if (TextUtils.isEmpty(result)) {
			result = "";
		}

		return new UserAgent(result);
	}

	@TargetApi(17)
    private final static String getUserAgentApi17(Context ctx) {
		return WebSettings.getDefaultUserAgent(ctx);
	}

    private static Observable<String> getUserAgentFromWebViewAsync(final Context ctx) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                if (subscriber.isUnsubscribed()) return;

                // A WebView must be created on the main thread, so the work is posted as an empty
                // message to a Handler on the application's main looper. The finally block
                // completes the stream whether the read succeeded or an empty string was emitted.
                final boolean postResult = new Handler(ApplicationBase.getInstance().getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            final WebView wv = new WebView(ctx);
                            final String ua = wv.getSettings().getUserAgentString();
                            wv.destroy();
                            subscriber.onNext(ua);
                        } catch (Throwable e) {
                            LogTv.e("DeviceType", e);
                            subscriber.onNext("");
                        } finally {
                            subscriber.onCompleted();
                        }
                    }
                }.sendEmptyMessage(0);

                // sendEmptyMessage returns false when the message could not be queued, so an empty
                // result is emitted here and the blocking caller does not wait out the timeout.
                if (!postResult) {
                    LogTv.e("DeviceType","Error while posting task in UI thread");
                    subscriber.onNext("");
                    subscriber.onCompleted();
                }
            }
        });
    }

    private final static String getUserAgentFromWebView(final Context ctx) {
        // Blocks the calling thread until the first emission; after one second the timeout raises
        // an error, which getUserAgent logs before it tries the system property.
        return getUserAgentFromWebViewAsync(ctx).timeout(1, TimeUnit.SECONDS).toBlocking().first();
    }
}
