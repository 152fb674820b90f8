/*
 * Holds process-wide ad configuration in one lazily created instance that every caller shares. It
 * stores request identifiers, timeouts, supported MIME types and custom request parameters. It
 * also holds pluggable collaborators for network type detection, VAST handling and opening
 * click-through URLs. Values are plain fields read at call time, so a setter call affects every
 * later read, such as the next AdVastUrlProvider.getVastUrl. Ad server and email values live in
 * StringPreference objects, which LibraryInit exposes to the dev console and dev menu. The default
 * content launcher sends a URL either to an external browser activity or to the WebViewLauncher.
 */
package com.talnemex.advertisement;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talnemex.advertisement.utils.AdNetworkTypeResolver;
import com.talnemex.advertisement.utils.AdUtil;
import com.talnemex.advertisement.utils.DefaultWebViewLauncher;
import com.talnemex.tools.preferences.StringPreference;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AdSettings {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AdSettings sInstance;

    /**
     * Key names handed to StringPreference; renaming them changes which stored values are read.
     */
    private static final String PREF_AD_EMAIL = "pref_ad_email";
    private static final String PREF_AD_SERVER_URL = "pref_ad_server_url";
    
    /**
     * Feature names reported to the server through getFeaturesList as the "features" request
     * parameter.
     */
    private interface Features {
        String VAST_FALLBACK = "vast_fallback";
    }

    /**
     * Sent as "vast_version" and "version" in every VAST request built by AdVastUrlProvider.
     */
    public static final String VAST_VERSION = "3.0";
    public static final String AD_VERSION = "1.0";

    private String mAdSpace;
    private String mDeviceId;
    private String mStorefront;
    private String mAppVersion;

    private String mUserAgent;
    private String mPackageName;

    private VastHandler mVastHandler;

    /**
     * The getters return these live sets, but adding to them later does not change
     * mSupportedMimeString, which is joined once in the constructor.
     */
    private final HashSet<String> mSupportedImageMime = new HashSet<>();
    private final HashSet<String> mSupportedVideoMime = new HashSet<>();
    private final HashSet<String> mSupportedHtmlMime = new HashSet<>();

    /**
     * May be replaced with null; getNetworkType then reports UNKNOWN.
     */
    private NetworkTypeResolver mNetworkTypeResolver = new AdNetworkTypeResolver();

    private UrlContentLauncher mContentLauncher;

    private boolean mTimeoutEnabled = true;

    private StringPreference mAdServer;
    private StringPreference mAdEmail;

    /**
     * Entries are merged into request parameters; entries with a null value are skipped there.
     */
    private final HashMap<String, String> mCustomParameters;

    private String mAdPlatform;

    private boolean mIsAdClickSupported;

    private WebViewLauncher mWebViewLauncher;

    private String mLocalCdn;

    /**
     * Both timeouts are in milliseconds and default to 5000, i.e. five seconds.
     */
    private long mVastResolvingTimeoutMs;
    private long mAdViewPreparingTimeoutMs;

    /**
     * Comma-joined union of the seven types above, in HashSet iteration order, e.g.
     * "image/png,video/mp4,text/html,..." with no defined order.
     */
    private final String mSupportedMimeString;

    private AdSettings() {
        mCustomParameters = new HashMap<>();
        mAdServer = new StringPreference(PREF_AD_SERVER_URL);
        mAdEmail = new StringPreference(PREF_AD_EMAIL);
        mVastResolvingTimeoutMs = 5000;
        mAdViewPreparingTimeoutMs = 5000;
        mIsAdClickSupported = true;
        mAdPlatform = "android";
        mContentLauncher = new DefaultContentLauncher();
        mWebViewLauncher = new DefaultWebViewLauncher();
        mLocalCdn = null;
        mSupportedImageMime.add("image/png");
        mSupportedImageMime.add("image/gif");
        mSupportedImageMime.add("image/jpeg");
        mSupportedImageMime.add("image/pjpeg");
        mSupportedVideoMime.add("video/mp4");
        mSupportedVideoMime.add("video/mpeg");
        mSupportedHtmlMime.add("text/html");
        // A fresh set merges the three groups so the joined string lists each type once.
        final HashSet<String> set = new HashSet<>();
        set.addAll(mSupportedImageMime);
        set.addAll(mSupportedVideoMime);
        set.addAll(mSupportedHtmlMime);
        mSupportedMimeString = TextUtils.join(",", set);
    }

    public static AdSettings getInstance() {
        if (sInstance == null) {
            sInstance = new AdSettings();
        }

        return sInstance;
    }

    public long getAdViewPreparingTimeoutMs() {
        return mAdViewPreparingTimeoutMs;
    }

    /**
     * Stores the value read back by getAdViewPreparingTimeoutMs.
     */
    public void setViewPreparingTimeoutMs(long value) {
        mAdViewPreparingTimeoutMs = value;
    }

    public void setVastResolvingTimeoutMs(long value) {
        mVastResolvingTimeoutMs = value;
    }

    public long getVastResolvingTimeoutMs() {
        return mVastResolvingTimeoutMs;
    }

    public String getLocalCdn() {
        return mLocalCdn;
    }

    public void setLocalCdn(String value) {
        mLocalCdn = value;
    }

    public void setAdPlatform(String platform) {
        mAdPlatform = platform;
    }

    public String getAdPlatform() {
        return mAdPlatform;
    }

    public void setAdClickSupported(boolean value) {
        mIsAdClickSupported = value;
    }

    public boolean isAdClickSupported() {
        return mIsAdClickSupported;
    }

    public HashSet<String> getSupportedImageMime() {
        return mSupportedImageMime;
    }

    public HashSet<String> getSupportedVideoMime() {
        return mSupportedVideoMime;
    }

    public HashSet<String> getSupportedHtmlMime() {
        return mSupportedHtmlMime;
    }

    public String getSupportedMimeString() {
        return mSupportedMimeString;
    }

    public void setAdSpace(String adSpace) {
        mAdSpace = adSpace;
    }

    public String getAdSpace() {
        return mAdSpace;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }
    
    public String getDeviceId() {
        return mDeviceId;
    }

    public void setStoreFront(String storeFront) {
        mStorefront = storeFront;
    }

    public String getStoreFront() {
        return mStorefront;
    }

    /**
     * Returns the live map, so edits made through it reach the next request.
     */
    public HashMap<String, String> getCustomParameters() {
        return mCustomParameters;
    }

    /**
     * A null value leaves the key present but it is not sent; use removeCustomAdParameter to
     * delete it.
     */
    public void setCustomAdParameter(@NonNull String key,
                                     @Nullable String value) {
        mCustomParameters.put(key, value);
    }

    public void removeCustomAdParameter(@NonNull String key) {
        mCustomParameters.remove(key);
    }

    public void setNetworkTypeResolver(NetworkTypeResolver networkTypeResolver) {
        mNetworkTypeResolver = networkTypeResolver;
    }

    @NetworkTypeResolver.Type
    public int getNetworkType() {
        // A null resolver yields UNKNOWN, which makes the request omit "network_type".
        return mNetworkTypeResolver == null
                ? NetworkTypeResolver.UNKNOWN
                : mNetworkTypeResolver.getNetworkType();
    }

    public void setAppVersion(String appVersion) {
        mAppVersion = appVersion;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    /**
     * Shared with the dev console "ad-server-set" command and the dev menu, so edits there change
     * this same object.
     */
    public StringPreference getServerPreference() {
        return mAdServer;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }
    
    public String getUserAgent() {
        return mUserAgent;
    }

    /** @deprecated use {@link #setContentLauncher} instead*/
    @Deprecated
    public void setWebViewLauncher(WebViewLauncher webViewLauncher) {
        // DefaultContentLauncher reads this field at click time; setting null makes it always fall
        // back to the browser.
        mWebViewLauncher = webViewLauncher;
    }

    /**
     * Replacing the launcher bypasses DefaultContentLauncher entirely, so the WebViewLauncher is
     * no longer consulted.
     */
    public void setContentLauncher(UrlContentLauncher contentLauncher) {
        mContentLauncher = contentLauncher;
    }
    
    public UrlContentLauncher getContentLauncher() {
        return mContentLauncher;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public StringPreference getEmailPreference() {
        return mAdEmail;
    }

    public void setTimeoutEnabled(boolean timeoutEnabled) {
        mTimeoutEnabled = timeoutEnabled;
    }

    public boolean isTimeoutEnabled() {
        return mTimeoutEnabled;
    }

    public void setVastHandler(VastHandler vastHandler) {
        mVastHandler = vastHandler;
    }

    public VastHandler getVastHandler() {
        return mVastHandler;
    }

    /**
     * Inner, non-static class so it sees the current mWebViewLauncher of the enclosing settings.
     */
    private class DefaultContentLauncher implements UrlContentLauncher {
        @Override
        public void openContent(@NotNull final String url, final boolean externalBrowserSupported) {
            // Either the caller allows an external browser or no web view launcher is set; both
            // cases open the browser.
            if (externalBrowserSupported || mWebViewLauncher == null) {
                openInBrowserInternal(url);
            } else {
                mWebViewLauncher.launchWebView(url);
            }
        }

        private void openInBrowserInternal(final String url) {
            // An activity is needed to query the package manager and start the intent; without one
            // the URL is silently dropped.
            final Activity activity = AdUtil.getLastStartedActivity();
            if (activity == null) {
                return;
            }

            final Uri uri = Uri.parse(url);
            // NO_HISTORY keeps the browser activity out of the back stack after the user leaves
            // it.
            final Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri).setFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_FROM_BACKGROUND);

            // Lists activities able to view the URI; the first match is pinned with setClassName
            // so no chooser appears, and an empty list opens nothing.
            final List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(
                    browserIntent, 0);

            if (list.size() > 0) {
                final ActivityInfo activityInfo = list.get(0).activityInfo;
                browserIntent.setClassName(activityInfo.packageName, activityInfo.name);
                activity.startActivity(browserIntent);
            }
        }
    }

    /**
     * Returns a single feature name, sent as the "features" request parameter.
     */
    public String getFeaturesList() {
        return Features.VAST_FALLBACK;
    }
}
