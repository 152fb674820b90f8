/*
 * Process-wide application object that sets up shared services at startup and then hands out HTTP
 * clients, fragments, activity classes, media players and feedback links to the rest of the app.
 * The constructor stores the instance in a static field, so getInstance and getTypedInstance work
 * as soon as the object exists. onCreate runs a fixed order: preferences, local broadcast manager,
 * crash reporting, lifecycle callbacks, name registries filled by subclass hooks, then BaseLibInit
 * and the library receivers. Those last two steps register receivers on the broadcast manager set
 * up earlier in onCreate. OkHttp clients built here share one cookie manager and one disk cache.
 */
package com.talnemex.baselib.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.talnemex.app.PageManagerImplementation;
import com.talnemex.baselib.R;
import com.talnemex.baselib.bugsnag.AppBugsnag;
import com.talnemex.baselib.notifications.NotificationsHelper;
import com.talnemex.baselib.parcelables.Action;
import com.talnemex.baselib.parcelables.Event;
import com.talnemex.baselib.recievers.MultipleBroadcastReceiver;
import com.talnemex.baselib.recievers.StorageMountManager;
import com.talnemex.tools.preferences.Preferences;
import com.talnemex.tv.player.PlayerHeartbeatService;
import com.talnemex.tv.player.SpbMediaPlayerStatistics;
import com.talnemex.tv.player.TalneMexMediaPlayer;
import com.talnemex.tv.states.ITalneMexMediaPlayerStatistics;
import com.talnemex.utils.ConnectionManager;
import com.talnemex.utils.DeviceIdUtils;
import com.talnemex.utils.Email;
import com.talnemex.utils.Gender;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.ParcelUtil;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.TvOrderedLocalBroadcastManager;
import com.talnemex.utils.TvLocalBroadcastManager;
import com.talnemex.utils.UserAgent;
import com.talnemex.utils.Util;
import com.talnemex.utils.http.CachingHeaders;
import com.talnemex.utils.http.tasks.HttpTaskBase;
import com.talnemex.utils.hud.HudDebug;
import com.talnemex.utils.lifecycle.ActivityLifecycleCompat;
import com.talnemex.utils.lifecycle.ForegroundBackgroundSwitchHandler;
import com.talnemex.utils.lifecycle.LastStartedActivityLink;
import com.talnemex.utils.log.EnvironmentInfoProvider;
import com.talnemex.utils.log.HudLogger;

import java.io.File;
import java.io.FileFilter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.regex.Pattern;

import okhttp3.Cache;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import rx.Observable;

public abstract class ApplicationBase extends Application {

    public static final String TAG = ApplicationBase.class.getCanonicalName();

    /**
     * Action of the intent that initLibraryReceivers passes directly to MultipleBroadcastReceiver.
     */
    public static final String INTENT_FILTER_INIT = "com.talnemex.tv.intent_init";
    protected static final String PREF_DEVICE = "device";
    /**
     * Preference key whose value goes to AppBugsnag.init in onCreate; the value is null when the
     * key is absent.
     */
    private static final String PREF_IMSI = "imsi";
    /**
     * Both timeouts are in milliseconds (60 seconds) and are applied to each client from
     * getHttpClient.
     */
    public static final int CONNECTION_TIMEOUT = 60000;
    public static final int SOCKET_TIMEOUT = 60000;
    /**
     * Assigned in the constructor and again in onCreate, so it is set before any onCreate step
     * runs.
     */
    protected static ApplicationBase theApp;
    /**
     * One-thread scheduled pool created in onCreate; getExecutor returns null before then.
     */
    protected ScheduledExecutorService m_executorService;

    /**
     * Name of the pages cache subdirectory, computed in onCreate from the build fingerprint and
     * version name.
     */
    protected String mPagesCacheDir;
    private static final String WEBVIEW_DATABASE_FILE = "webview.db";
    private static final String WEBVIEW_CACHE_DATABASE_FILE = "webviewCache.db";

    /**
     * Activity classes looked up by name through getActivityClass; only initActivities fills it.
     */
    protected final Map<String, Class<? extends Activity>> mActivites = new HashMap<>();
    private final LastActivityFoundCallback mLastActivity = new LastActivityFoundCallback();
    protected CachingHeaders mCachingHeaders;
    /**
     * One cookie store for every builder from getOkHttpClientBuilder.
     */
    private final CookieManager mCookieManager = new CookieManager();
    /**
     * Created on first need under synchronized(this) and then reused, so all clients share one
     * Cache over one directory.
     */
    private Cache mOkHttpCache;
    public ApplicationBase() {
        ApplicationBase.theApp = this;
    }

    /**
     * Filled lazily by getSharedPreferences().
     */
    protected SharedPreferences mSharedPreferences;
    /**
     * Cached only once a non-null id is read, so a null result is looked up again on the next
     * call.
     */
    protected String mCASId;

    /**
     * Stays null unless R.bool.player_analytics is true, so getStatisticManager can return null.
     */
    protected SpbMediaPlayerStatistics mStatisticManager = null;
    protected String mVersionName;
    /**
     * Static, so one registry serves the whole process; entries come from initFragments and
     * registerSupportFragment.
     */
    protected static final Map<String, Class<? extends Fragment>> SUPPORT_FRAGMENTS = new HashMap<>();

    /**
     * Hook called once from onCreate with SUPPORT_FRAGMENTS; the default adds nothing.
     */
    protected void initFragments(Map<String, Class<? extends Fragment>> supportFragments) {
        return;
    }

    /**
     * Hook called once from onCreate with mActivites; the default adds nothing.
     */
    protected void initActivities(Map<String, Class<? extends Activity>> activites) {
        return;
    }

    public static ApplicationBase getInstance() {
        return theApp;
    }

    @Override
    public void onCreate() {
        // Done before super.onCreate and every later step, so code that reads Preferences during
        // startup already has a store.
        Preferences.getInstance().setSharedPreferences(getSharedPreferences());
        super.onCreate();
        // Must come before BaseLibInit runs at the end of onCreate, because its init registers a
        // receiver on TvLocalBroadcastManager.getInstance().
        initLocalBroadcastManager();

        NotificationsHelper.getInstance().createCommonChannel(this);

        // The IMSI argument is null when no value has been saved.
        AppBugsnag.init(this, getSharedPreferences().getString(PREF_IMSI, null));

        // The return value is ignored; the call runs for its side effect of recreating unreadable
        // WebView databases.
        isWebViewCorrupted(this);

        // Application class loader used until the first activity is created, after which the
        // callback below replaces it.
        ParcelUtil.setClassLoader(getClassLoader());

        m_executorService = Executors.newScheduledThreadPool(1);

        LogTv.setEnvironmentInfoProvider(new EnvironmentInfoProvider());
        LogTv.registerLogger(HudLogger.getInstance());
        // set context
        theApp = this;

        ConnectionManager.getInstance().init(this);
        StorageMountManager.getInstance().init(this);

        // local versionName
        mVersionName = Util.getVersionName(this);
        // Example: if the hash of fingerprint plus version is 255, the name is "ff"; a negative
        // hash gives eight hex digits. A system update or a new app version yields a new name, so
        // old cached pages are not reused.
        mPagesCacheDir = Integer.toHexString((Build.FINGERPRINT + mVersionName).hashCode());

        ActivityLifecycleCompat.registerActivityLifecycleCallbacks(this, ForegroundBackgroundSwitchHandler.getInstance());
        ActivityLifecycleCompat.registerActivityLifecycleCallbacks(this, mLastActivity);
        ActivityLifecycleCompat.registerActivityLifecycleCallbacks(this, LastStartedActivityLink.getInstance());

        ActivityLifecycleCompat.registerActivityLifecycleCallbacks(this, new AbstractActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Each newly created activity makes its own class loader the one used for parcels.
                ParcelUtil.setClassLoader(activity.getClassLoader());
            }
        });

        // fragment that can be serialized by name
        initFragments(SUPPORT_FRAGMENTS);

        // activity that can be serialized by name
        initActivities(mActivites);

        mCachingHeaders = new CachingHeaders();

        if (getResources().getBoolean(R.bool.player_analytics)) {
            mStatisticManager = new SpbMediaPlayerStatistics();
        }
        // Loaded from saved preferences into the static header field used by HTTP tasks.
        HttpTaskBase.sVipHeader = PreferenceUtil.getString("X-User-VID");
        
        // Runs the init directly rather than through a broadcast; the null intent is ignored by
        // ApplicationInitBase.onReceive.
        new BaseLibInit().onReceive(this, null);
        
        initLibraryReceivers();

        HudDebug.getInstance().init(this);
    }

    @NonNull
    public Observable<Bundle> getBundleFromLoader(int loaderId, Bundle arguments) {
        // Default emits one empty Bundle and ignores loaderId and arguments; subclasses override
        // it to load real data.
        return Observable.just(new Bundle());
    }

    @Override
    public void onTerminate() {
        destroyLocalBroadcastManager();
        super.onTerminate();
    }

    /**
     * Returns the path only; the directory is not created here.
     */
    public File getPagesCacheDir() {
        final File cacheDir = getCacheDir();
        return new File(cacheDir, mPagesCacheDir);
    }

    public final CachingHeaders getCachingHeaders() {
        return mCachingHeaders;
    }

    /**
     * Builds a new client on every call; circular redirects are allowed and both timeouts are set
     * from the constants above.
     */
    public synchronized DefaultHttpClient getHttpClient() {
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpParams params = httpclient.getParams();
        params.setBooleanParameter("http.protocol.allow-circular-redirects", true);
        HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
        return httpclient;
    }

    @Deprecated
    public OkHttpClient getDefaultOkHttpClient(final Context context) {
        return getOkHttpClientBuilder(context).build();
    }

    public OkHttpClient getDefaultOkHttpClient() {
        return getOkHttpClientBuilder(this).build();
    }

    @NonNull
    protected OkHttpClient.Builder getOkHttpClientBuilder(final Context context) {
        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        final CookieManager cookieManager = mCookieManager;
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        // Every builder call installs the same shared CookieManager as the process-wide default
        // CookieHandler, so all OkHttp clients share one cookie store.
        CookieHandler.setDefault(cookieManager);
        clientBuilder.cookieJar(new JavaNetCookieJar(cookieManager));

        final File cacheDir = Util.createDefaultCacheDir(context);
        // With no cache directory the builder is returned without any disk cache.
        if (cacheDir != null) {
            synchronized (this) {
                if (mOkHttpCache == null) {
                    mOkHttpCache = new Cache(cacheDir, Util.calculateDiskCacheSize(cacheDir));
                }
                clientBuilder.cache(mOkHttpCache);
            }
        }
        return clientBuilder;
    }

    @Deprecated
    public synchronized void syncCookieStore(Context context) {
    }

    @Deprecated
    public Email getEmail() {
        return Email.getInvalidEmail();
    }

    @Deprecated
    public Gender getGender() {
        return Gender.getNotSpecified();
    }

    public String getPlatform() {
        return getString(R.string.config_platform);
    }

    public String getAppName() {
        return getString(R.string.app_name);
    }

    /**
     * Null when player analytics is off.
     */
    public ITalneMexMediaPlayerStatistics getStatisticManager() {
        return mStatisticManager;
    }

    public ScheduledExecutorService getExecutor() {
        return m_executorService;
    }

    /**
     * Only on API 16 and below, it opens the WebView database and its cache database. An open that
     * throws causes that file to be deleted, recreated and reported. Returns true only if the
     * recovery itself fails, and false on newer API levels or when both databases open.
     */
    public static boolean isWebViewCorrupted(Context context) {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                SQLiteDatabase database;
                try {
                    database = context.openOrCreateDatabase(WEBVIEW_DATABASE_FILE, Context.MODE_PRIVATE, null);
                } catch (Throwable e) {
                    context.deleteDatabase(WEBVIEW_DATABASE_FILE);
                    database = context.openOrCreateDatabase(WEBVIEW_DATABASE_FILE, Context.MODE_PRIVATE, null);
                    AppBugsnag.bugsnagNotify("WebView restored success", null);
                }
                database.close();

                try {
                    database = context.openOrCreateDatabase(WEBVIEW_CACHE_DATABASE_FILE, Context.MODE_PRIVATE, null);
                } catch (Throwable e) {
                    context.deleteDatabase(WEBVIEW_CACHE_DATABASE_FILE);
                    database = context.openOrCreateDatabase(WEBVIEW_CACHE_DATABASE_FILE, Context.MODE_PRIVATE, null);
                    AppBugsnag.bugsnagNotify("WebView restored success (cache)", null);
                }
                database.close();
            }
        } catch (Throwable e2) {
            AppBugsnag.bugsnagNotify("WebView restore fail", null);
            return true;
        }
        return false;
    }

    /**
     * Example: a directory holding cpu0 to cpu3 plus cpufreq and cpuidle gives 4, because the
     * pattern needs digits after "cpu". A missing or unreadable directory makes listFiles return
     * null, and the exception thrown when its length is read falls back to 1. An existing
     * directory with no matches gives 0.
     */
    public static int availableProcessors() {
        // Gets the number of available cores
        // (not always the same as the maximum number of cores)
        // Private Class to display only CPU devices in the directory listing
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                // Check if filename is "cpu", followed by a number
                if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            // Return the number of cores (virtual CPU devices)
            return files.length;
        } catch(Exception e) {
            // Default to return 1 core
            return 1;
        }
    }

    /**
     * Needs a public no-argument constructor; a null class gives null, and a failed instantiation
     * is logged and also gives null. args may be null.
     */
    protected static <TFragment extends Fragment> TFragment createFragment(Bundle args, Class<TFragment> fragmentClass) {
        if (fragmentClass == null)
            return null;
        try {
            final TFragment fragment;
            fragment = fragmentClass.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            LogTv.e(TAG, e.getLocalizedMessage());
        }
        return null;
    }

    public String getFeedbackURL(final String template, final String hash, final String storeFront, final Email email) {
        // Stays empty if the package info cannot be read, so $APPVERSION$ becomes "".
        String version = "";

        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            // Example: version name 2.1 with version code 45 gives "2.1(45)".
            version = Util.getVersionName(this) + "(" + String.valueOf(packageInfo.versionCode) + ")";
        } catch (Throwable e) {
        }

        // Each placeholder is replaced everywhere it occurs; a null storeFront becomes "". hash
        // must not be null, or String.replace throws.
        String result = template
                .replace("$LANGUAGE$", getLanguage())
                .replace("$STOREFRONT$", (storeFront != null ? storeFront : ""))
                .replace("$APPVERSION$", version)
                .replace("$HASH$", hash)
                .replace("$PLATFORM$", getPlatform());
        // email must not be null; a valid one appends "/email/" followed by the address.
        if (email.isValid()) {
            result += "/email/" + email.getAsString();
        }
        return result;
    }

    public String getFeedbackURL(final String hash, final String storeFront, final Email email) {
        // Uses the template from R.string.feedback_url_template.
        return getFeedbackURL(getString(R.string.feedback_url_template), hash, storeFront, email);
    }

    public String getFeedbackURL(final String hash) {
        // Fills storefront and email from this application's getStoreFront and getEmail.
        return getFeedbackURL(hash, getStoreFront(), getEmail());
    }

    public String getFeedbackURL(final String template, final String hash) {
        return getFeedbackURL(template, hash, getStoreFront(), getEmail());
    }

    public String getLanguage() {
        return theApp.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * A null result is accepted and becomes an empty storefront in the feedback URL.
     */
    public abstract String getStoreFront();

    public UserAgent getUserAgent() {
        return UserAgent.getInstance(this);
    }

    @NonNull
    public PageManagerImplementation getPageManager() {
        return PageManagerImplementation.EMPTY;
    }

    public void showFeedbackView() {
        // Sent through the local broadcast manager, so only receivers registered there for the
        // web-target action get it.
        final Intent feedbackIntent = getFeedbackIntent();
        TvLocalBroadcastManager.getInstance().sendBroadcast(feedbackIntent);
    }

    @NonNull
    public Intent getFeedbackIntent() {
        final Intent feedbackIntent = new Intent(ApplicationInitBase.INTENT_FILTER_WEB_TARGET_HANDLER);
        final Bundle items = new Bundle();
        final String ticket = UUID.randomUUID().toString();
        final ArrayList<Event> events = new ArrayList<>(1);
        events.add(new Event(0, "/bug/sent/ticket/", new Action(9, ApplicationInitBase.INTENT_FILTER_SEND_LOG, ticket, 0)));
        items.putParcelableArrayList("items", events);
        items.putString("href", getFeedbackURL(ticket));
        feedbackIntent.putExtra("bundle", items);
        return feedbackIntent;
    }

    public String getUserAgreementPath() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ApplicationBase> T getTypedInstance() {
        return (T) theApp;
    }

    /**
     * Lazily opens the private file "<package>_preferences", the same name Android uses for the
     * default preferences. Later calls return the cached object.
     */
    public final SharedPreferences getSharedPreferences() {
        if (null == mSharedPreferences) {
            final String name = getPackageName() + "_preferences";
            mSharedPreferences = getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }

    public static Fragment getSupportFragment(String name, Context context) {
        return getSupportFragment(name, context, null);
    }

    public static Fragment getSupportFragment(String name, Context context, Bundle arguments) {
        // An unknown name maps to a null class, so the result is null.
        return createFragment(arguments, SUPPORT_FRAGMENTS.get(name));
    }

    /**
     * A null class removes the name; an existing name is replaced.
     */
    public static void registerSupportFragment(String name, Class<? extends Fragment> fragmentClass) {
        if (fragmentClass == null) {
            SUPPORT_FRAGMENTS.remove(name);
        } else {
            SUPPORT_FRAGMENTS.put(name, fragmentClass);
        }
    }

    /**
     * Null for a name that initActivities did not register.
     */
    public Class<? extends Activity> getActivityClass(String name) {
        return mActivites.get(name);
    }

    /**
     * Class that createMediaPlayer instantiates by reflection; it defaults to the base player.
     */
    private Class<? extends TalneMexMediaPlayer> mMediaPlayerClass = TalneMexMediaPlayer.class;

    /**
     * The class needs a public no-argument constructor, or createMediaPlayer falls back to the
     * base player.
     */
    public <T extends TalneMexMediaPlayer> void setMediaPlayerClass(Class<T> mediaPlayerClass) {
        this.mMediaPlayerClass = mediaPlayerClass;
    }

    public PlayerHeartbeatService createHeartbeatService(PlayerHeartbeatService.PlayerInfoProvider playerInfo) {
        return new PlayerHeartbeatService(playerInfo);
    }

    public void putPlaybackToStorage(String uuid, int videoId, int mediaId, boolean isTrailer) {
    }

    @Deprecated
    public final String getDeviceId_2() {
        return DeviceIdUtils.getDeviceId();
    }

    public String getContentAuthoritySystemId() {
        // Creates a temporary player only to read the id, then releases it so it is not left open.
        if (mCASId == null) {
            TalneMexMediaPlayer player = createMediaPlayer();
            if (player != null) {
                mCASId = player.getContentAuthoritySystemId();
                player.release();
            }
        }
        return mCASId;
    }

    /**
     * When reflective creation fails, the error is logged and a base-class player is returned
     * instead.
     */
    public TalneMexMediaPlayer createMediaPlayer() {
        try {
            return mMediaPlayerClass.newInstance();
        } catch (Exception e) {
            LogTv.e(TAG, e);
            return new TalneMexMediaPlayer();
        }
    }

    protected void initLocalBroadcastManager() {
        // Installs the ordered local manager as the implementation behind TvLocalBroadcastManager.
        TvLocalBroadcastManager.init(TvOrderedLocalBroadcastManager.getInstance(this));
    }

    protected void destroyLocalBroadcastManager() {
        TvLocalBroadcastManager.destroy();
    }
    
    public void initLibraryReceivers() {
        // Delivers the init intent straight to MultipleBroadcastReceiver instead of broadcasting
        // it.
        new MultipleBroadcastReceiver().onReceive(this, new Intent(ApplicationBase.INTENT_FILTER_INIT));
    }
}
