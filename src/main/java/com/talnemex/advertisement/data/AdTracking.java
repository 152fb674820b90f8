/*
 * Collects ad tracking URLs keyed by playback event and fires them as HTTP requests when the
 * player reports those events; it can also be passed through a Parcel. The Builder sorts
 * registered URLs into named event sets and two offset-ordered progress lists, one for percent
 * offsets and one for millisecond offsets. At run time the on* callbacks look up their event names
 * and request every URL in each set. trackProgress walks each progress list with a forward-only
 * index, and onError sends error URLs once. Every URL passes through prepareEndpoint, which fills
 * playhead and media-file macros from the last reported progress and the media file.
 */
package com.talnemex.advertisement.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnemex.advertisement.utils.AdHttpUtils;
import com.talnemex.advertisement.utils.AdUtil;
import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.utils.LogTv;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class AdTracking extends BaseParcelable {
    public static final Parcelable.Creator<AdTracking> CREATOR = new Parcelable.Creator<AdTracking>() {
        public AdTracking createFromParcel(Parcel in) {
            return new AdTracking(in);
        }

        public AdTracking[] newArray(int size) {
            return new AdTracking[size];
        }
    };
    public static final String DETAILED_ERROR = "detailed_error";
    public static final String ERROR = "error";
    public static final String IMPRESSION = "impression";
    public static final String CLICK = "click";
    private static final String CREATIVE_VIEW = "creativeView";
    private static final String START = "start";
    private static final String COMPLETE = "complete";
    private static final String MIDPOINT = "midpoint";
    private static final String FIRST_QUARTILE = "firstQuartile";
    private static final String THIRD_QUARTILE = "thirdQuartile";
    private static final String SKIP = "skip";
    private static final String FULLSCREEN = "fullscreen";
    private static final String EXIT_FULLSCREEN = "exitFullscreen";
    private static final String EXPAND = "expand";
    private static final String COLLAPSE = "collapse";
    private static final String PROGRESS = "progress";
    /**
     * Names that the three-argument Builder.registerEvent stores as plain events; progress and
     * quartile names are routed to the progress lists instead, and DETAILED_ERROR is not here, so
     * it can only be registered through the two-argument overload.
     */
    private static final HashSet<String> SUPPORTED_EVENTS;
    /**
     * progress events which have offset represented as a percent of video duration
     */
    private static final HashMap<String, Integer> PERCENT_PROGRESS_EVENTS;

    static {
        SUPPORTED_EVENTS = new HashSet<>();
        SUPPORTED_EVENTS.add(CLICK);
        SUPPORTED_EVENTS.add(IMPRESSION);
        SUPPORTED_EVENTS.add(ERROR);
        SUPPORTED_EVENTS.add(SKIP);
        SUPPORTED_EVENTS.add(FULLSCREEN);
        SUPPORTED_EVENTS.add(EXIT_FULLSCREEN);
        SUPPORTED_EVENTS.add(EXPAND);
        SUPPORTED_EVENTS.add(COLLAPSE);
        SUPPORTED_EVENTS.add(CREATIVE_VIEW);
        SUPPORTED_EVENTS.add(START);
        SUPPORTED_EVENTS.add(COMPLETE);

        PERCENT_PROGRESS_EVENTS = new HashMap<>();
        PERCENT_PROGRESS_EVENTS.put(FIRST_QUARTILE, 25);
        PERCENT_PROGRESS_EVENTS.put(MIDPOINT, 50);
        PERCENT_PROGRESS_EVENTS.put(THIRD_QUARTILE, 75);
    }

    private final String mMediaFile;
    private final ArrayList<AdProgressEvent> mPercentProgressEvents;
    private final ArrayList<AdProgressEvent> mMsProgressEvents;
    /**
     * Each index points at the first progress event in its sorted list not yet fired; entries
     * before it have already been requested, so seeking back never fires them again.
     */
    private int mNextMsProgressCallIndex = 0;
    private int mNextPercentProgressCallIndex = 0;
    /**
     * Not written to the Parcel, so an instance rebuilt from a Parcel starts with this false.
     */
    private boolean mErrorSent = false;
    /**
     * Defaults to 0 until trackProgress is called, and that value is what fills [CONTENTPLAYHEAD]
     * in any URL sent before then.
     */
    private long mLastTrackedProgress;
    /**
     * Event name to URL set; the set drops a URL registered twice for the same event, and its
     * iteration order is unspecified.
     */
    private final HashMap<String, HashSet<String>> mEvents;

    private AdTracking(HashMap<String, HashSet<String>> events,
                       ArrayList<AdProgressEvent> percentProgressEvents,
                       ArrayList<AdProgressEvent> msProgressEvents,
                       String mediaFile) {
        mEvents = events;
        mPercentProgressEvents = percentProgressEvents;
        mMsProgressEvents = msProgressEvents;
        mMediaFile = mediaFile;
    }

    private AdTracking(Parcel in) {
        // Read order must match writeToParcel exactly: the two progress lists, both indices, last
        // progress, media file, then the flattened events.
        mPercentProgressEvents = in.createTypedArrayList(AdProgressEvent.CREATOR);
        mMsProgressEvents = in.createTypedArrayList(AdProgressEvent.CREATOR);
        mNextMsProgressCallIndex = in.readInt();
        mNextPercentProgressCallIndex = in.readInt();
        mLastTrackedProgress = in.readLong();
        mMediaFile = in.readString();
        mEvents = new HashMap<>();
        final ArrayList<AdEvent> adEvents = in.createTypedArrayList(AdEvent.CREATOR);
        if (adEvents != null) {
            // Events travel as flat (key, url) pairs and are regrouped here; addEvent skips any
            // pair with an empty key or URL.
            for (AdEvent event : adEvents)
                addEvent(event.mKey, event.mUrl, mEvents);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mPercentProgressEvents);
        dest.writeTypedList(mMsProgressEvents);
        dest.writeInt(mNextMsProgressCallIndex);
        dest.writeInt(mNextPercentProgressCallIndex);
        dest.writeLong(mLastTrackedProgress);
        dest.writeString(mMediaFile);
        final ArrayList<AdEvent> events = new ArrayList<>();
        for (Map.Entry<String, HashSet<String>> entry : mEvents.entrySet())
            for (String value : entry.getValue())
                events.add(new AdEvent(entry.getKey(), value));
        dest.writeTypedList(events);
    }

    public void onClick() {
        trackEvent(CLICK);
    }

    /**
     * Starting playback fires three event groups in this order: impression, creativeView, start.
     */
    public void onStarted() {
        LogTv.d(this, "onStarted");
        trackEvent(IMPRESSION);
        trackEvent(CREATIVE_VIEW);
        trackEvent(START);
    }

    public void onComplete() {
        LogTv.d(this, "onCompleted");
        trackEvent(COMPLETE);
    }

    public void onSkip() {
        LogTv.d(this, "onSkip");
        trackEvent(SKIP);
    }

    public void onFullscreen() {
        trackEvent(FULLSCREEN);
        trackEvent(EXPAND);
    }

    public void onExitFullscreen() {
        trackEvent(EXIT_FULLSCREEN);
        trackEvent(COLLAPSE);
    }

    public void onError(final int ecode, final String estring) {
        LogTv.d(this, "onError: ", ecode, estring);
        // Shared guard for both onError overloads: only the first error of either kind is
        // reported, and plain error URLs go out before the detailed ones.
        if (!mErrorSent) {
            mErrorSent = true;
            callSimpleErrors(ecode);
            callDetailedErrors(ecode, estring);
        }
    }

    public void onError(final int ecode, final Throwable exception) {
        LogTv.d(this, "onError: ", ecode, exception);
        if (!mErrorSent) {
            mErrorSent = true;
            callSimpleErrors(ecode);
            callDetailedErrors(ecode, exception);
        }
    }

    private void callDetailedErrors(final int ecode, final String message) {
        final HashSet<String> detailedErrors = mEvents.get(DETAILED_ERROR);
        // Builds the ErrorDetails only when at least one detailed-error URL exists, so nothing is
        // built when there is nowhere to send it.
        if (detailedErrors != null && !detailedErrors.isEmpty()) {
            final ErrorDetails errorDetails = new ErrorDetails.Builder()
                    .setMessage(message)
                    .setMediaFile(mMediaFile)
                    .build();
            callDetailedErrors(ecode, detailedErrors, errorDetails);
        }
    }

    private void callDetailedErrors(final int ecode, final Throwable exception) {
        final HashSet<String> detailedErrors = mEvents.get(DETAILED_ERROR);
        if (detailedErrors != null && !detailedErrors.isEmpty()) {
            final ErrorDetails errorDetails = new ErrorDetails.Builder()
                    .setException(exception)
                    .setMediaFile(mMediaFile)
                    .build();
            callDetailedErrors(ecode, detailedErrors, errorDetails);
        }
    }

    private void callDetailedErrors(final int ecode,
                                    final HashSet<String> detailedErrors,
                                    final ErrorDetails errorDetails) {
        for (String url : detailedErrors)
            AdHttpUtils.callDetailedError(ecode, prepareEndpoint(url), errorDetails);
    }

    private void callSimpleErrors(final int ecode) {
        final HashSet<String> errors = mEvents.get(ERROR);
        if (errors != null)
            for (String url : errors)
                callError(ecode, url);
    }

    private void callError(final int ecode, final String url) {
        AdHttpUtils.callError(ecode, prepareEndpoint(url));
    }

    public void trackProgress(long progress, int duration) {
        mLastTrackedProgress = progress;
        trackMsProgress(progress, duration);
    }

    private void trackMsProgress(long progress, int duration) {
        // Both lists are checked against the same progress, so a millisecond event and a percent
        // event that are due together fire in the same call.
        mNextMsProgressCallIndex = callProgressEvents(progress, duration,
                mNextMsProgressCallIndex, mMsProgressEvents);
        mNextPercentProgressCallIndex = callProgressEvents(progress, duration,
                mNextPercentProgressCallIndex, mPercentProgressEvents);
    }

    private int callProgressEvents(long progress, int duration, int nextCallIndex,
                                   ArrayList<AdProgressEvent> events) {
        // Fires every event whose offset, converted to milliseconds against duration, is at or
        // before progress. For example, with millisecond offsets 1000 and 5000, progress 3000
        // fires the first and returns 1, and a later progress of 6000 fires the second and returns
        // 2. This depends on the list being sorted, which Builder.build does.
        while (nextCallIndex < events.size() &&
                events.get(nextCallIndex).getOffset().getMilliseconds(duration) <= progress)
            callEndpoint(events.get(nextCallIndex++).getUrl());
        return nextCallIndex;
    }

    private void trackEvent(String event) {
        HashSet<String> endpoints = mEvents.get(event);
        if (endpoints != null)
            callEndpoints(endpoints);
    }

    private void callEndpoints(final Collection<String> urls) {
        for (String url : urls)
            callEndpoint(url);
    }

    private void callEndpoint(final String url) {
        AdHttpUtils.getNoResultAsync(prepareEndpoint(url));
    }

    /**
     * A null URL is passed through as null. [CONTENTPLAYHEAD] is filled from the last tracked
     * progress; [ASSETURI] is filled with the URL-encoded media file only when one is set,
     * otherwise the macro stays in the URL.
     */
    private String prepareEndpoint(String url) {
        if (url == null)
            return null;
        if (url.contains("[CONTENTPLAYHEAD]"))
            url = url.replace("[CONTENTPLAYHEAD]", String.valueOf(AdUtil.getDuration(mLastTrackedProgress)));
        if (!TextUtils.isEmpty(mMediaFile) && url.contains("[ASSETURI]"))
            url = url.replace("[ASSETURI]", AdUtil.encodeUrl(mMediaFile));
        return url;
    }

    private static void addEvent(String type, String url, HashMap<String, HashSet<String>> events) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(type)) {
            HashSet<String> urls = events.get(type);
            if (urls == null) {
                urls = new HashSet<>();
                events.put(type, urls);
            }
            urls.add(url);
        }
    }

    public static final class Builder {
        private final HashMap<String, HashSet<String>> mEvents = new HashMap<>();
        private final ArrayList<AdProgressEvent> mProgressEvents = new ArrayList<>();
        private final String mMediaFile;

        public Builder(String mediaFile) {
            mMediaFile = mediaFile;
        }

        /**
         * The offset argument is used only for the progress event. Quartile names ignore it and
         * get fixed percents of 25, 50 and 75, and unknown names are dropped silently.
         */
        public Builder registerEvent(String event, String endpoint, String offset) {
            if (PROGRESS.equals(event))
                return registerProgressEvent(offset, endpoint);
            else if (PERCENT_PROGRESS_EVENTS.containsKey(event))
                return registerProgressEvent(
                        AdOffset.createPercent(PERCENT_PROGRESS_EVENTS.get(event)),
                        endpoint
                );
            else if (SUPPORTED_EVENTS.contains(event))
                return registerEvent(event, endpoint);
            else
                return this;
        }

        public Builder registerEvent(String event, String endpoint) {
            addEvent(event, endpoint, mEvents);
            return this;
        }

        /**
         * Unlike the String overload, this one adds the offset without a null check.
         */
        public Builder registerProgressEvent(AdOffset offset, String url) {
            mProgressEvents.add(new AdProgressEvent(offset, url));
            return this;
        }

        public Builder registerProgressEvent(String rawOffset, String url) {
            // An offset that AdOffset.parse cannot read (null) means the URL is skipped.
            final AdOffset offset = AdOffset.parse(rawOffset);
            if (offset != null)
                mProgressEvents.add(new AdProgressEvent(offset, url));
            return this;
        }

        public AdTracking build() {
            // Sorts by raw offset value, mixing percents and milliseconds. This is harmless
            // because the loop below splits them by kind, and Collections.sort is stable, so each
            // sub-list stays ordered and ties keep registration order.
            Collections.sort(mProgressEvents, new ProgressEventComparator());
            final ArrayList<AdProgressEvent> percentProgressEvents = new ArrayList<>();
            final ArrayList<AdProgressEvent> msProgressEvents = new ArrayList<>();

            for (AdProgressEvent progressEvent : mProgressEvents) {
                if (progressEvent.getOffset().isPercent())
                    percentProgressEvents.add(progressEvent);
                else
                    msProgressEvents.add(progressEvent);
            }

            // The builder's event map is passed without copying, so further registerEvent calls on
            // this builder also change the built tracker.
            return new AdTracking(
                    mEvents,
                    percentProgressEvents,
                    msProgressEvents,
                    mMediaFile
            );
        }
    }

    private static final class ProgressEventComparator implements Comparator<AdProgressEvent> {

        @Override
        public int compare(AdProgressEvent lhs, AdProgressEvent rhs) {
            return compare(lhs.getOffset().getValue(), rhs.getOffset().getValue());
        }

        public static int compare(long x, long y) {
            // Three-way comparison of two longs, returning -1, 0 or 1.
            return (x < y) ? -1 : ((x == y) ? 0 : 1);
        }
    }
}
