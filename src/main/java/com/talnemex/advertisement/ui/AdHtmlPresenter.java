/*
 * Shows an HTML ad in a WebView that is created in the container on showAd and removed and
 * destroyed by onAdComplete. Page load progress, link navigations and taps become AdView
 * callbacks, and page script can end the ad through the object exposed to JavaScript as tmHandler.
 */
package com.talnemex.advertisement.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnemex.advertisement.AdSettings;
import com.talnemex.advertisement.R;
import com.talnemex.advertisement.data.Ad;
import com.talnemex.utils.LogTv;

public class AdHtmlPresenter implements AdPresenter {

    private static final int MIN_PROGRESS = 90;

    private final ViewGroup mContainer;
    private final AdView mAdView;
    private WebView mWebView;

    public AdHtmlPresenter(ViewGroup container, AdView adView) {
        mContainer = container;
        mAdView = adView;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void showAd(final Ad ad, int position) {
        final Context context = mContainer.getContext();
        final WebView webView = new WebView(context);
        // Kept so that onAdComplete can remove this view from the container and destroy it.
        mWebView = webView;
        webView.setBackgroundColor(context.getResources().getColor(R.color.ad_background));
        mContainer.addView(webView);

        webView.addJavascriptInterface(new TMHandler(), "tmHandler");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // File URLs may load, but on API 16 and up, pages loaded from them cannot read other files
        // or reach other origins.
        webSettings.setAllowFileAccess(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // On API 17 and up, the page's audio or video can start without a tap.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        // An empty or null user agent from AdSettings keeps the WebView default.
        final String userAgent = AdSettings.getInstance().getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            webSettings.setUserAgentString(userAgent);
        }

        webView.loadUrl(ad.getUrl());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                if (!TextUtils.isEmpty(url)) {
                    mAdView.onAdClick(url);
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                LogTv.d(this, "WebView progress - " + progress);

                // Start is signalled once loading reaches 90 percent; each later progress callback
                // at or above that calls onAdStart again.
                if (progress >= MIN_PROGRESS) {
                    mAdView.onAdStart();
                }
            }
        });

        // Tap handling is installed only when the ad has a click target URL.
        if (ad.getClickTarget().hasUrl()) {
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View view, final MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            final WebView.HitTestResult result = webView.getHitTestResult();
                            // UNKNOWN_TYPE means the touch was not on a link, image or other
                            // recognised element, so it counts as a tap on the ad as a whole;
                            // other touches are left to the WebView.
                            if (result != null && result.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                                mAdView.onAdClick();
                                return true;
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Consuming moves stops the page from scrolling.
                            return true;
                    }

                    return false;
                }
            });
        }
    }

    @Override
    public void onAdComplete() {
        if (mWebView != null) {
            mContainer.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Methods callable from page script, which the WebView runs on its own background thread
     * rather than the UI thread. Only close has an effect: it asks AdView to release the ad.
     */
    public final class TMHandler {
        @JavascriptInterface
        public void init() {
            LogTv.d(this, "TMHandler init");
        }

        @JavascriptInterface
        public void open() {
            LogTv.d(this, "TMHandler open");
        }

        @JavascriptInterface
        public void close() {
            LogTv.d(this, "TMHandler close");
            mAdView.releaseAd();
        }
    }

}
