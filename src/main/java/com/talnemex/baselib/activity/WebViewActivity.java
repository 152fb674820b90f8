/*
 * Hosts a full-screen WebView that loads a URL from the launching intent, shows load progress and
 * a title, and turns certain links and page events into Action broadcasts. handleIntent reads
 * either plain intent extras or a "bundle" of Event items, and handleEvents sorts those events
 * into on-resume and close-button action lists plus one URL or content pattern tied to a single
 * action. Navigation goes through handleUrl, which maps the talnemex scheme to broadcasts, sends
 * store hosts and non-http(s) schemes to openInBrowser, and lets http and https load in place.
 * After each page finishes, injected JavaScript checks the patterns, reads getVid() through an
 * alert and calls playVideo(). The page loads in onStart and is swapped for about:blank in onStop,
 * so each return to the activity reloads it.
 */
package com.talnemex.baselib.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnemex.app.Analytics;
import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.app.BaseSupportActivity;
import com.talnemex.baselib.parcelables.Action;
import com.talnemex.baselib.parcelables.AdAction;
import com.talnemex.baselib.parcelables.Event;
import com.talnemex.utils.ApiUtils;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.TvLocalBroadcastManager;
import com.talnemex.utils.Util;
import com.talnemex.utils.http.tasks.HttpTaskBase;
import com.talnemex.utils.hud.HudDebug;
import com.talnemex.widgets.TvWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WebViewActivity extends BaseSupportActivity implements View.OnClickListener {
    private static final String TAG = "WebViewActivity";

    /**
     * Loaded in onStop so the page stops running while the activity is hidden.
     */
    private static final String BLANK_PAGE = "about:blank";
    /** Marks the alert that carries getVid()'s value, so the page's own alerts are not taken for it. */
    private static final String VID_ALERT_PREFIX = "X-User-VID:";

    /**
     * Hosts of talnemex URLs; handleUrl maps them to Action types 12, 11 and 2.
     */
    public static final String PAGE_TYPE_SUBSCRIPTIONS = "subscriptions";
    public static final String PAGE_TYPE_CHANNELS = "channels";
    public static final String PAGE_TYPE_VIDEOS = "videos";

    public static final String TALNEMEX_SCHEME = "talnemex";
    /**
     * When true, shouldOverrideUrlLoading returns false at once, so every link, even a talnemex
     * one, loads inside the WebView; bundle launches always set it.
     */
    public static final String INTENT_KEY_AVOID_BROWSER_LAUNCH = "brlaunch";

    private View mClose;
    private ProgressBar m_progressBar;
    private WebView m_webView;
    private FrameLayout m_webViewPlaceHolder;

    private TextView m_title;
    private ProgressBar m_waitIndicator;

    /**
     * True when the launch gave no title, so the page's own title is shown as it arrives.
     */
    private boolean m_useTitle;
    private List<Action> mActionOnResumeList;
    private List<Action> mActionOnStopList;
    private boolean mAvoidLaunchBrowser;
    /**
     * Becomes true once progress reaches 100 unless the digivive resource is set. While false,
     * URLs that handleUrl passes back load in place instead of going to the browser.
     */
    private boolean mIsInitialized;

    /**
     * Kept so onConfigurationChanged can restore the progress bar, wait indicator and close button
     * after re-inflating the layout.
     */
    private int mProgress;

    /**
     * Looks up views in the current layout on every call, but builds the WebView only once and
     * re-adds that instance to the new placeholder, so page state survives a configuration change.
     */
    private void initUI() {
        mClose = findViewById(R.id.close);
        mClose.setOnClickListener(this);
        m_webViewPlaceHolder = (FrameLayout) findViewById(R.id.webview_container);
        m_progressBar = (ProgressBar) findViewById(R.id.progress);
        m_waitIndicator = (ProgressBar) findViewById(R.id.waiting);
        m_title = (TextView) findViewById(R.id.name);
        if(m_webView == null) {

            m_webView = new TvWebView(WebViewActivity.this);

            m_webView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            Resources r = getResources();
            m_webView.setBackgroundColor(r.getColor(R.color.black));
            m_webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            final WebViewClient client = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogTv.d(this, "override - ", url);
                    HudDebug.getInstance().log(1, Color.BLACK, "UrlLoading " + Util.cutString(url, 150));
                    if(mAvoidLaunchBrowser) {
                        return false;
                    }
                    if(handleUrl(url)) {
                        return true;
                    } else if (!mIsInitialized) {
                        return false;
                    } else {
                        openInBrowser(url);
                        return true;
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    LogTv.e(this, "on recieved error. code -", errorCode);
                    sendHtmlErrorAnalytics(description + ". Url: " + failingUrl);
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // The URL pattern is checked on every finished page, so a matching page
                    // triggers its action again each time it loads.
                    handleUrlPattern(url);
                    LogTv.d(this, "on page finished. url - ", url);
                    if (!TextUtils.isEmpty(mContentPattern)) {
                        // Injected only when a content pattern is set; passes the page URL and
                        // inner HTML to htmlOutInterface.showHTML through the HTMLOUT binding.
                        final String load = "javascript:window.HTMLOUT.showHTML('"
                                + url+ "',document.getElementsByTagName('html')[0].innerHTML);";
                        m_webView.loadUrl(load);
                    }
                    // Set before the alert is injected so onJsAlert takes the prefixed message as
                    // the VID value.
                    mIsCalculatingVipId = true;
                    view.loadUrl("javascript:alert('" + VID_ALERT_PREFIX + "' + getVid())");
                    view.loadUrl("javascript:playVideo()");
                }


            };
            m_webView.setWebViewClient(client);

            m_webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    // Reads the title from the WebView rather than the callback argument, and only
                    // when no fixed title was given.
                    onTitleReceived();
                }

                @Override
                public void onProgressChanged(WebView view, int progress) {
                    LogTv.d(this, "Progress - ", progress);
                    WebViewActivity.this.onProgressChanged(progress);
                }

                @Override
                public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                    // Any console message ends the wait, so a prefixed alert arriving after one is
                    // not stored.
                    if (mIsCalculatingVipId) {
                        mIsCalculatingVipId = false;
                    }
                    super.onConsoleMessage(message, lineNumber, sourceID);
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    // Both the flag and the prefix are required. For example "X-User-VID:abc"
                    // stores "abc" in preferences and in HttpTaskBase.sVipHeader.
                    if(mIsCalculatingVipId && message.startsWith(VID_ALERT_PREFIX)) {
                        mIsCalculatingVipId = false;
                        message = message.substring(VID_ALERT_PREFIX.length());
                        LogTv.d(TAG, "VIP header received - " + message);
                        PreferenceUtil.setString("X-User-VID", message);
                        HttpTaskBase.sVipHeader = message;
                    }
                    // Confirming lets the page script continue; returning true means no dialog
                    // appears for any alert.
                    result.confirm();
                    return true;
                }

                // Returning true claims these dialogs so the WebView shows none of its own.
                @Override
                public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                    return true;
                }

                @Override
                public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                    return true;
                }

                @Override
                public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                    return true;
                }

            });
            // The name must match the window.HTMLOUT call injected in onPageFinished.
            m_webView.addJavascriptInterface(new htmlOutInterface(), "HTMLOUT");

            WebSettings settings = m_webView.getSettings();
            settings.setBuiltInZoomControls(true);
            configUserAgent(settings);
            configJavaScriptSettings(settings);
            // With LOAD_NO_CACHE, every load goes to the network instead of the cache.
            configCacheSettings(settings);
        }

        m_webViewPlaceHolder.addView(m_webView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cookies are synced before the first load in onStart.
        ApplicationBase.getInstance().syncCookieStore(this);
        mIsInitialized = false;
        mIsCalculatingVipId = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_webview);

        mActionOnResumeList = new ArrayList<>();
        mActionOnStopList = new ArrayList<>();

        // Must run before handleIntent, which writes into m_title.
        initUI();

        handleIntent(getIntent());
    }

    @Override
    protected void addNoUiFragments(FragmentManager fm) {

    }

    @Override
    protected void addUiFragments(FragmentManager fm) {

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(m_webView != null) {
            // A view can have only one parent, so the reused WebView is detached before initUI
            // adds it to the new placeholder.
            m_webViewPlaceHolder.removeView(m_webView);
        }
        // The title is saved before setContentView replaces the TextView that holds it.
        String title = m_title != null && m_title.getText() != null ? m_title.getText().toString() : null;
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.activity_webview);
        initUI();
        m_title.setText(title);
        onProgressChanged(mProgress);
    }



    @Override
    protected void onStart() {
        super.onStart();
        LogTv.d(this, "set data url - ", mDataUrl);
        // Runs on every start; paired with the blank page in onStop, each return reloads mDataUrl.
        m_webView.loadUrl(mDataUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume actions run on every resume, including the first one after onCreate.
        handleAction(mActionOnResumeList);
    }

    @Override
    protected void onStop() {
        super.onStop();
        m_webView.loadUrl(BLANK_PAGE);
    }


    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        // Back walks the WebView history first and closes only at its root; the key is consumed
        // either way.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(m_webView.canGoBack()) {
                m_webView.goBack();
            } else {
                handleClose();
            }
            return true;
        }
        return super.onKeyDown(code, event);
    }

    @Override
    public void onClick(View v) {
        handleClose();
    }

    private void onTitleReceived() {
        if(m_useTitle) {
            m_title.setText(m_webView.getTitle());
        }
    }

    private void onProgressChanged(int progress) {
        mProgress = progress;
        m_progressBar.setProgress(progress);
        // Example: progress 100 hides both indicators; anything lower shows them.
        int child = progress < 100 ? View.VISIBLE : View.INVISIBLE;
        m_progressBar.setVisibility(child);
        m_waitIndicator.setVisibility(child);
        // The close button is disabled until progress passes 50, so at 50 it stays disabled and at
        // 51 it is enabled.
        mClose.setEnabled(progress > 50);
        // When digivive is true, mIsInitialized keeps the false set in onCreate, so declined URLs
        // always load in place.
        if(!getResources().getBoolean(R.bool.digivive))
            mIsInitialized = (progress >= 100);
    }

    private void openInBrowser(String url) {
        HudDebug.getInstance().log(1, Color.BLUE, "openInBrowser " + Util.cutString(url, 150));
        // If AdAction gives no intent, nothing is broadcast, but the activity still finishes after
        // 700 ms.
        Intent intent = AdAction.getIntent(url, true);
        if(intent != null) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 700);
    }


    private static final String[] BROWSER_SCHEMES = { "http", "https" };
    private static final String[] SPECIFIC_HOSTS = { "play.google.com", "market.android.com" };

    /**
     * Returns true when the URL is consumed here and false when the WebView should load it itself.
     */
    private boolean handleUrl(String url) {
        Uri uri = Uri.parse(url);

        final String urlProtocol = uri.getScheme();

        if(urlProtocol.equals(TALNEMEX_SCHEME)) {
            final String urlHost = uri.getHost();
            final List<String> urlPathSegments = uri.getPathSegments();

            if (!TextUtils.isEmpty(urlHost) && !urlPathSegments.isEmpty()) {
                final String actionName = ".handle_action";
                final Intent intent = new Intent(actionName);

                boolean handled = false;
                String path = null;

                for(String segment: urlPathSegments) {
                    if (path == null) {
                        path = segment;
                    } else {
                        path += "/" + segment;
                    }
                }

                if (urlHost.equals(PAGE_TYPE_VIDEOS)) {
                    final String id = urlPathSegments.get(0);
                    String search = "";
                    // Search is taken only with exactly two segments, so a three-segment videos
                    // URL gets an empty search.
                    if (urlPathSegments.size() == 2) {
                        search = urlPathSegments.get(1);
                    }
                    final Action action = new Action(2, id, search, 0);
                    intent.putExtra("action", action);
                    handled = true;
                } else if (urlHost.equals(PAGE_TYPE_SUBSCRIPTIONS)) {
                    final Action action = new Action(12, path, null, 0);
                    intent.putExtra("action", action);
                    handled = true;
                } else if (urlHost.equals(PAGE_TYPE_CHANNELS)) {
                    final Action action = new Action(11, path, null, 0);
                    intent.putExtra("action", action);
                    handled = true;
                }
                if (handled) {
                    TvLocalBroadcastManager.getInstance().sendBroadcast(intent);
                }
            }

            // Every talnemex URL closes the activity after 300 ms, even one with an unknown host
            // or no path, which broadcasts nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 300);

            return true;
        } else {
            final String host = uri.getHost();
            // Store hosts go to openInBrowser whatever their scheme.
            for (String specHost : SPECIFIC_HOSTS) {
                if (specHost.equals(host)) {
                    openInBrowser(url);
                    return true;
                }
            }

            // Only http and https fall through to the WebView; any other scheme reaches
            // openInBrowser below.
            for (String scheme : BROWSER_SCHEMES) {
                if (scheme.equals(urlProtocol)) {
                    return false;
                }
            }
        }
        openInBrowser(url);
        return true;
    }




    private String mUrlPattern;
    private Action mActionPattern;
    /**
     * Plain substring match: pattern "/done" matches a URL ending in "/done?ok=1".
     */
    private boolean handleUrlPattern(String url) {
        if(mUrlPattern == null || url == null) {
            return false;
        } else if(url.contains(mUrlPattern)) {
            handleAction(mActionPattern);
            return true;
        }
        return false;
    }

    private void handleClose() {
        // When any close action is handled, finish() is skipped here, and the activity closes only
        // if handleAction finishes it under the digivive flag.
        if(handleAction(mActionOnStopList)) {
            return;
        }
        finish();
    }

    private void sendHtmlErrorAnalytics(String description) {
        Analytics.sendAction("Advertisements", "Web View Error", description, 0);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configJavaScriptSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
    }

    private void configCacheSettings(WebSettings settings) {
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    private void configUserAgent(WebSettings settings) {
        // An empty encoded value leaves the WebView's default user agent in place.
        String userAgentString = ApplicationBase.getInstance().getUserAgent().getEncoded();
        if(!TextUtils.isEmpty(userAgentString)) {
            settings.setUserAgentString(userAgentString);
        }
    }

    /**
     * Set only by a type-2 event; handleIntent resets it to null before reading events.
     */
    private String mContentPattern;
    private String mDataUrl;

    private void handleEvents(List<Event> events) {
        if(events == null || events.size() == 0) {
            return;
        }
        for(Event event : events) {
            final int type = event.mConditionType;
            final String condition = event.mCondition;

            // 1: lifecycle condition, 0: url pattern, 2: page content pattern
            if (type == 1) {
                // Other lifecycle condition strings are ignored.
                if("on_resume".equals(condition)) {
                    mActionOnResumeList.add(event.getAction());
                } else if("on_button_close".equals(condition)) {
                    mActionOnStopList.add(event.getAction());
                }
            } else if (type == 0) {
                // Types 0 and 2 share one mActionPattern slot, so the last such event read decides
                // the action for both patterns.
                mUrlPattern = condition;
                mActionPattern = event.getAction();
            } else if (type == 2) {
                mContentPattern = condition;
                mActionPattern = event.getAction();
            }
        }
    }

    private final class htmlOutInterface {
        @JavascriptInterface
        public void showHTML(String url, String html) {
            LogTv.d(TAG, "html: " + url + "\n" + html);
            // Reached only through the injection in onPageFinished, which runs when
            // mContentPattern is non-empty.
            if (html.contains(mContentPattern)) {
                handleAction(mActionPattern);
            }
        }
    }

    /**
     * Runs every action without stopping at the first success. With [null, a], where a is handled,
     * the result is true.
     */
    private boolean handleAction(List<Action> actions) {
        boolean result = false;
        for(Action action : actions) {
            if(handleAction(action)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns true when the action was acted on. A null action or an intent-less action of any
     * type but 10 returns false.
     */
    private boolean handleAction(Action action) {
        if(action == null) {
            return false;
        }
        final Intent intent = action.getIntent();
        HudDebug.getInstance().log(1, Color.RED, "handleAction TYPE: " + action.getType() + " Delay: " + action.mDelayInSeconds + " url:" + Util.cutString(action.mValue, 150));
        if(intent == null) {
            // Type 10 has no intent and sends the whole task to the background instead of
            // broadcasting.
            if(action.getType() == 10) {
                moveTaskToBack(true);
                return true;
            } else {
                return false;
            }
        }
        // A positive delay schedules the broadcast on the application executor. The captured
        // intent is sent even if the activity has finished by then.
        if(action.mDelayInSeconds > 0) {
            ApplicationBase.getInstance().getExecutor().schedule(new Runnable() {
                @Override
                public void run() {
                    TvLocalBroadcastManager.getInstance().sendBroadcast(intent);
                }
            }, action.mDelayInSeconds, TimeUnit.SECONDS);
        } else {
            TvLocalBroadcastManager.getInstance().sendBroadcast(intent);
        }
        // Under digivive, each broadcast action also closes the activity; the type-10 path returns
        // before this.
        if(getResources().getBoolean(R.bool.digivive))
            finish();
        return true;
    }

    /**
     * Set before the VID alert is injected, and cleared by the first matching alert or any console
     * message.
     */
    private boolean mIsCalculatingVipId;

    /**
     * A launch without "bundle" uses the title, avoid-browser extra and data URI. A bundle launch
     * reads events, an optional "title" and "href".
     */
    private void handleIntent(Intent intent) {
        Bundle params = intent.getBundleExtra("bundle");
        mContentPattern = null;
        if(params == null) {
            String title = intent.getStringExtra(Intent.EXTRA_TITLE);
            // A missing or empty title makes the page title drive the header.
            m_useTitle = TextUtils.isEmpty(title);
            if (m_useTitle) {
                m_title.setText(null);
            } else {
                m_title.setText(title);
            }
            mAvoidLaunchBrowser = intent.getBooleanExtra(INTENT_KEY_AVOID_BROWSER_LAUNCH, false);
            mDataUrl = intent.getDataString();
        } else {
            ArrayList<Event> events = params.getParcelableArrayList("items");
            handleEvents(events);
            if(params.containsKey("title")) {
                m_useTitle = false;
                m_title.setText(params.getString("title"));
            } else {
                m_useTitle = true;
                m_title.setText(null);
            }
            mDataUrl = ApiUtils.getString(params, "href", mDataUrl);
            // Bundle launches always keep navigation inside the WebView and skip handleUrl.
            mAvoidLaunchBrowser = true;
        }
    }


}
