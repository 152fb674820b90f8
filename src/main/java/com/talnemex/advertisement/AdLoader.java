/*
 * Fetches a VAST XML document over HTTP, or reads one from an app asset, parses it with a Simple
 * XML Persister and searches it depth-first for the first playable linear ad, returning it as a
 * built Ad or null. For each ad entry an InLine is tried before a Wrapper. A Wrapper's AdTagUri is
 * fetched and searched recursively, and its tracking, clicks and extensions are added to the
 * builder that the deeper level returned. One deadline, one timeout latch and the chain link where
 * the timeout was first seen are shared across the whole recursion. Failures go to AdErrorHandler
 * along with the current chain link. Builder.loadAsync creates a new loader for every call, so the
 * latch starts false each time.
 */
package com.talnemex.advertisement;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talnemex.advertisement.data.Ad;
import com.talnemex.advertisement.data.AdTracking;
import com.talnemex.advertisement.utils.AdChainLink;
import com.talnemex.advertisement.utils.AdErrorHandler;
import com.talnemex.advertisement.utils.AdHttpUtils;
import com.talnemex.advertisement.utils.AdUtil;
import com.talnemex.advertisement.utils.CustomMatcher;
import com.talnemex.advertisement.utils.TimeLogger;
import com.talnemex.advertisement.xml.AdData;
import com.talnemex.advertisement.xml.BaseCreativesContainer;
import com.talnemex.advertisement.xml.ClickTracking;
import com.talnemex.advertisement.xml.Creative;
import com.talnemex.advertisement.xml.Extension;
import com.talnemex.advertisement.xml.Extensions;
import com.talnemex.advertisement.xml.Impression;
import com.talnemex.advertisement.xml.InLine;
import com.talnemex.advertisement.xml.Linear;
import com.talnemex.advertisement.xml.MediaFile;
import com.talnemex.advertisement.xml.Rules;
import com.talnemex.advertisement.xml.SkipMode;
import com.talnemex.advertisement.xml.Tracking;
import com.talnemex.advertisement.xml.Vast;
import com.talnemex.advertisement.xml.VideoClicks;
import com.talnemex.advertisement.xml.Wrapper;
import com.talnemex.tools.preferences.StringPreference;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdLoader {
    /**
     * Shared by the asset path and the network path. Reads pass strict=false, so XML elements that
     * the mapped classes don't declare are tolerated instead of failing the parse.
     */
    private static final Persister SERIALIZER = new Persister(new CustomMatcher());
    /**
     * Records one timer per VAST request. The same instance is handed to mAdErrorHandler in the
     * constructor, so error reports and timings share it.
     */
    private final TimeLogger mLoadingTimeLogger;
    private final AdErrorHandler mAdErrorHandler;
    private final AdVastUrlProvider mAdVastUrlProvider;

    /**
     * Absolute wall-clock deadline in ms. loadSync sets it from the settings timeout, and
     * loadSyncFromAsset sets it to Long.MAX_VALUE so it is never passed.
     */
    private long mTimeToStop;
    /**
     * One-way latch: isVastLoadingTimeoutReached only ever sets it to true, and once set it stays
     * true even if timeouts are later disabled in settings.
     */
    private boolean mIsTimeOutReached = false;
    /**
     * Chain link at which the deadline was first noticed; null means it was noticed at root level.
     * It is passed to the global timeout reports in loadSync.
     */
    private AdChainLink mTimeOutChain;

    /**
     * Only Builder.build calls this, choosing the URL provider.
     */
    private AdLoader(AdVastUrlProvider adVastUrlProvider) {
        mAdVastUrlProvider = adVastUrlProvider;
        mLoadingTimeLogger = new TimeLogger();
        mAdErrorHandler = new AdErrorHandler(mLoadingTimeLogger);
    }

    /**
     * Runs the blocking loadSync on the io scheduler and delivers on the main thread. A null
     * result from loadSync is emitted as a null item, not as an error; only a thrown Throwable
     * reaches onError.
     */
    private Observable<Ad> loadAsync() {
        return Observable.create(new Observable.OnSubscribe<Ad>() {
            @Override
            public void call(Subscriber<? super Ad> subscriber) {
                try {
                    final Ad ad = loadSync();
                    // Loading may outlive the subscriber, so skip delivery once unsubscribed.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(ad);
                    }
                } catch (Throwable throwable) {
                    LogTv.e(this, throwable);
                    subscriber.onError(throwable);
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Can be called only from non UI thread
     *
     * @return ad created from XML or null if failed
     */
    private Ad loadSync() {
        // The deadline is counted from the start of this call; e.g. a 5000 ms resolving timeout
        // starting at time 1000 gives mTimeToStop 6000. Wrapper lookups are skipped once that
        // moment has passed.
        final AdSettings settings = AdSettings.getInstance();

        // Set stop resolving time
        mTimeToStop = System.currentTimeMillis() + settings.getVastResolvingTimeoutMs();

        LogTv.d(this, "preparing url");
        Request rootVastRequest = createRootVastRequest();
        LogTv.d(this, "Start ad loading. url: ", rootVastRequest.url());
        // loadVast returns null on network, HTTP or parse failure, each already reported;
        // findFirstLinearAd then returns null without a further empty-VAST report.
        final Vast rootVast = loadVast(rootVastRequest, null);

        final Ad.Builder fromRoot = findFirstLinearAd(rootVast, null);

        // Checked once more after resolving ends, with a null link, so a deadline that passed
        // during the last fetch is also latched here. The report distinguishes whether an ad was
        // still found.
        if (isVastLoadingTimeoutReached(null)) {
            if (fromRoot != null) {
                mAdErrorHandler.onGlobalTimeoutErrorButHasAd(mTimeOutChain);
            } else {
                mAdErrorHandler.onGlobalTimeoutErrorWithoutAd(mTimeOutChain);
            }
        }

        if (fromRoot != null) {
            return fromRoot.build();
        } else {
            LogTv.d(this, "Ad loaded");
            return null;
        }
    }

    @Nullable
    public Ad loadSyncFromAsset(String fileName, Context context) {
        mTimeToStop = Long.MAX_VALUE; // no timeout for file

        InputStream stream = null;
        Vast vast = null;
        try {
            stream = context.getAssets().open(fileName);
            vast = SERIALIZER.read(Vast.class, stream, false);
        } catch (Exception e) {
            LogTv.e(this, e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        final Ad.Builder builderFirstLinearAd = findFirstLinearAd(vast, null);
        return builderFirstLinearAd != null ? builderFirstLinearAd.build() : null;
    }

    /**
     * Uses the shared default request builder so the root request carries the same defaults as
     * wrapper requests.
     */
    private Request createRootVastRequest() {
        HttpUrl rootUrl = getRootVastUrl();
        LogTv.d(this, "root vast url:", rootUrl);
        return AdHttpUtils.createDefaultRequestBuilder()
                .url(rootUrl)
                .build();
    }

    @NonNull
    private HttpUrl getRootVastUrl() {
        return mAdVastUrlProvider.getVastUrl();
    }

    /**
     * A null vast returns null silently. A vast with no ad entries, or whose entries yield no
     * playable linear ad, sends error code 303 to the vast's Error URL and reports an empty VAST
     * for this chain link.
     */
    private Ad.Builder findFirstLinearAd(Vast vast, AdChainLink chainLink) {
        if (vast == null || vast.getAdData().isEmpty()) {
            if (vast != null) {
                onEmptyVast(vast, chainLink);
            }
            return null;
        } else {
            final Ad.Builder builder = findFirstLinearAdInternal(vast, chainLink);
            if (builder == null) {
                onEmptyVast(vast, chainLink);
            }
            return builder;
        }
    }

    private void onEmptyVast(Vast vast, AdChainLink adChainLink) {
        AdHttpUtils.callError(303, vast.getError());
        mAdErrorHandler.onEmptyVast(adChainLink);
    }

    @Nullable
    private Ad.Builder findFirstLinearAdInternal(Vast vast, AdChainLink parent) {
        // Ad entries are tried in document order, and each gets a link whose parent is the wrapper
        // link that loaded this vast (null at root). The timeout is checked against the parent, so
        // mTimeOutChain names the wrapper whose children were cut off. On success, the ad id and
        // this vast's Error URL are set at every level on the way out, so the outermost level's
        // setAdId call runs last.
        for (AdData adData : vast.getAdData()) {
            AdChainLink chainLink = new AdChainLink(adData, parent);
            Ad.Builder builder = tryFindLinearAdInLine(chainLink);

            if (builder == null && !isVastLoadingTimeoutReached(parent)) {
                builder = tryFindLinearAdInWrapper(chainLink);
            }

            if (builder != null) { // register common tracking error in root
                builder.setAdId(adData.getId());
                builder.getTrackingBuilder()
                        .registerEvent("error", vast.getError());
                return builder;
            }
        }

        return null;
    }

    @Nullable
    private Ad.Builder tryFindLinearAdInWrapper(AdChainLink chainLink) {
        if (chainLink.getAd().getWrapper() != null) {
            try {
                final Wrapper wrapper = chainLink.getAd().getWrapper();
                final String adTagUri = wrapper.getAdTagUri();

                if (!TextUtils.isEmpty(adTagUri)) {
                    LogTv.d(this, "Start wrapper resolving. url: ", adTagUri);
                    final Ad.Builder linearAd = loadVastAndFindFirstLinearAd(adTagUri, chainLink);

                    if (linearAd != null) {
                        resolveTracking(linearAd, chainLink.getAd().getWrapper());
                        resolveExtensions(linearAd, chainLink.getAd().getWrapper().getExtensions());
                        if (chainLink.getAd().getWrapper().getCreatives() != null) {
                            for (Creative creative : chainLink.getAd().getWrapper().getCreatives()) {
                                final Linear linear = creative.getLinear();
                                if (linear != null) {
                                    resolveTracking(linearAd, linear.getTrackingEvents());
                                    resolveVideoClick(linearAd, linear.getVideoClicks());
                                }
                            }
                        }
                        return linearAd;
                    }
                }

            } catch (Throwable e) {
                LogTv.e(this, e);
                mAdErrorHandler.onUnknownError(chainLink, e);
            }
        }
        return null;
    }

    private Ad.Builder loadVastAndFindFirstLinearAd(String wrapperUrl, AdChainLink chainLink) {
        final Vast vast = loadVast(wrapperUrl, chainLink);
        return findFirstLinearAd(vast, chainLink);
    }

    /**
     * While not latched and timeouts are enabled, compares the deadline with now; e.g. deadline
     * 6000 and now 6001 latches and records chainLink. With timeouts disabled and no earlier latch
     * it returns false.
     */
    private boolean isVastLoadingTimeoutReached(AdChainLink chainLink) {
        if (!mIsTimeOutReached && AdSettings.getInstance().isTimeoutEnabled()) {
            if (mTimeToStop < System.currentTimeMillis()) {
                mTimeOutChain = chainLink;
                mIsTimeOutReached = true;
            }
        }

        return mIsTimeOutReached;
    }

    @Nullable
    private Ad.Builder tryFindLinearAdInLine(AdChainLink chainLink) {
        if (chainLink.getAd().getInLine() != null) {
            try {
                final InLine inLine = chainLink.getAd().getInLine();

                for (Creative creative : inLine.getCreatives()) {
                    Linear linear = creative.getLinear();
                    if (linear != null) {
                        final Ad.Builder ad = tryCreateLinearAd(linear);
                        if (ad != null) {
                            resolveTracking(ad, inLine);
                            resolveTracking(ad, linear.getTrackingEvents());
                            resolveVideoClick(ad, linear.getVideoClicks());
                            resolveExtensions(ad, inLine.getExtensions());
                            return ad;
                        }
                    }
                }
            } catch (Throwable e) {
                LogTv.e(this, e);
                mAdErrorHandler.onUnknownError(chainLink, e);
            }
        }
        return null;
    }

    /**
     * Registers every Error URL of the container as an "error" event and every Impression URL as
     * an "impression" event.
     */
    private void resolveTracking(Ad.Builder builder, BaseCreativesContainer container) {
        if (container != null) {
            final AdTracking.Builder trackingBuilder = builder.getTrackingBuilder();
            for (com.talnemex.advertisement.xml.Error error : container.getErrors()) {
                trackingBuilder.registerEvent("error", error.getUrl());
            }
            for (Impression impression : container.getImpressions()) {
                trackingBuilder.registerEvent("impression", impression.getUrl());
            }
        }
    }

    /**
     * Unlike the container overload, each event keeps its own key and offset from the XML.
     */
    private void resolveTracking(Ad.Builder builder, List<Tracking> events) {
        if (events != null) {
            final AdTracking.Builder trackingBuilder = builder.getTrackingBuilder();
            for (Tracking tracking : events) {
                trackingBuilder.registerEvent(tracking.getKey(), tracking.getUrl(),
                        tracking.getOffset());
            }
        }
    }

    /**
     * Sets the click-through URL and registers every ClickTracking link as a "click" event.
     */
    private void resolveVideoClick(Ad.Builder builder, VideoClicks videoClicks) {
        if (videoClicks != null) {
            builder.setClickTargetUrl(videoClicks.getClickThrough());
            final AdTracking.Builder trackingBuilder = builder.getTrackingBuilder();
            for (ClickTracking tracking : videoClicks.getClickTracking()) {
                trackingBuilder.registerEvent("click", tracking.getLink());
            }
        }
    }

    /**
     * Only the TmExtension rules are read. The local CDN rewrite applies only to video (media type
     * 0) when the rules ask for it and both the CDN prefix and the current URL are non-empty; the
     * prefix is joined directly in front of the URL, with no separator added.
     */
    private void resolveExtensions(Ad.Builder builder, Extensions extensions) {

        if (extensions == null) {
            return;
        }

        final Extension tm = extensions.getTmExtension();
        if (tm != null) {
            final Rules rules = tm.getRules();
            if (rules != null) {
                builder.setClickTargetContainer(rules.getTargetContainer());

                SkipMode skipMode = rules.getSkipMode();
                if (skipMode != null) {
                    builder.setSkipMode(skipMode.getSkipMode())
                            .setMinSkipOffset(skipMode.getSkipOffset());
                }

                String detailedError = rules.getDetailedError();

                if (detailedError != null) {
                    builder.getTrackingBuilder()
                            .registerEvent("detailed_error", detailedError);
                }

                // process local CDN
                final String localCdn = AdSettings.getInstance().getLocalCdn();
                final String url = builder.getUrl();
                if (!TextUtils.isEmpty(localCdn) && !TextUtils.isEmpty(url)
                        && builder.getMediaType() == 0 && rules.useLocalSdn()) {
                    builder.replaceUrl(localCdn + url);
                }
            }
        }
    }

    @Nullable
    private Ad.Builder tryCreateLinearAd(@NonNull Linear linear) {
        for (MediaFile file : linear.getMediaFiles()) {
            final Ad.Builder ad = tryCreateLinearAd(file, linear.getDuration());
            if (ad != null) {
                ad.setMinSkipOffset(linear.getSkipoffset());
                return ad;
            }
        }
        return null;
    }

    @Nullable
    private Ad.Builder tryCreateLinearAd(MediaFile file, int duration) {
        if (!TextUtils.isEmpty(file.getLink())) {

            final Point displaySize = AdUtil.getDisplaySize();
            if (displaySize != null) {
                if (file.getWidth() > displaySize.x || file.getHeight() > displaySize.y) {
                    return null;
                }
            }

            // media types: 0 - video, 1 - image, 2 - html
            final AdSettings settings = AdSettings.getInstance();
            if (settings.getSupportedImageMime().contains(file.getType())) {
                return new Ad.Builder(file.getLink(), 1, duration);
            } else if (settings.getSupportedVideoMime().contains(file.getType())) {
                return new Ad.Builder(file.getLink(), 0, duration);
            } else if (settings.getSupportedHtmlMime().contains(file.getType())) {
                return new Ad.Builder(file.getLink(), 2, duration);
            }
        }
        return null;
    }

    @Nullable
    private Vast loadVast(String url, AdChainLink chainLink) {
        final Request request = AdHttpUtils.createDefaultRequestBuilder()
                .url(url)
                .build();
        return loadVast(request, chainLink);
    }

    @Nullable
    private Vast loadVast(Request request, AdChainLink chainLink) {
        final HttpUrl url = request.url();
        LogTv.d(this, "Start loading:", url);
        TimeLogger.Timer timer = mLoadingTimeLogger.startLoadingVast(url, chainLink);

        Response response;
        try {
            response = AdHttpUtils.getClient().newCall(request).execute();
            LogTv.d(this, "Load complete, start parsing...");
        } catch (SocketTimeoutException e) {
            LogTv.e(this, e);
            mAdErrorHandler.onLoadingTimeOutError(chainLink, e);
            return null;
        } catch (IOException e) {
            LogTv.e(this, e);
            mAdErrorHandler.onLoadingError(chainLink, e);
            return null;
        } finally {
            timer.onComplete();
        }

        if (response.isSuccessful()) {
            return parseVast(chainLink, response);
        } else {
            mAdErrorHandler.onHttpLoadingError(chainLink);
            return null;
        }
    }

    /**
     * Reads the whole body into a string and closes both stream and body whatever happens. A read
     * failure is reported as an unknown error and gives null. The raw XML goes to an optional
     * debug handler, flagged true only for the root request (null link). A parse failure is
     * reported with the XML and gives null.
     */
    private Vast parseVast(AdChainLink chainLink, Response response) {
        ResponseBody body = null;
        InputStream stream = null;
        String xml = null;
        try {
            body = response.body();
            stream = body.byteStream();
            xml = Util.streamToString(stream);
        } catch (IOException e) {
            LogTv.e(this, e);
            mAdErrorHandler.onUnknownError(chainLink, e);
        } finally {
            AdUtil.closeStreamQuietly(stream);
            AdUtil.closeStreamQuietly(body);
            LogTv.d(this, "Parsing complete...");
        }

        if (xml == null) {
            return null;
        }

        // for advanced debug
        final VastHandler vastHandler = AdSettings.getInstance().getVastHandler();
        if (vastHandler != null) {
            vastHandler.handleVast(xml, chainLink == null);
        }

        Vast vast = null;
        try {

            vast = SERIALIZER.read(Vast.class, xml, false);
        } catch (Exception e) {
            LogTv.e(this, e);
            mAdErrorHandler.onParsingError(chainLink, xml, e);
        }

        return vast;
    }

    /**
     * Collects placement, certification rating and template, then picks the URL provider when
     * loading starts.
     */
    public static final class Builder {
        private AdCertificationRating mRating;
        private String mTemplate;
        private String mPlacement;

        public Builder setPlacement(String placement) {
            mPlacement = placement;
            return this;
        }

        public Builder setCertificationRating(AdCertificationRating rating) {
            mRating = rating;
            return this;
        }

        public Builder setTemplate(String template) {
            this.mTemplate = template;
            return this;
        }

        public Observable<Ad> loadAsync() {
            return build().loadAsync();
        }

        /**
         * The template provider is used only while the server preference still equals its default
         * and a template is set; e.g. with a custom server chosen, the template is ignored and the
         * default provider is used.
         */
        private AdLoader build() {
            StringPreference preference = AdSettings.getInstance().getServerPreference();
            if (TextUtils.equals(preference.getDefault(), preference.getValue())
                    && !TextUtils.isEmpty(mTemplate)) {
                return new AdLoader(new TemplateAdVastUrlProvider(mPlacement, mRating, mTemplate));
            } else {
                return new AdLoader(new DefaultAdVastUrlProvider(mPlacement, mRating));
            }
        }
    }
}
