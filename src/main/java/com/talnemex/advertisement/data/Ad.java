/*
 * Holds one advertisement's media URL, media type, duration, skip behaviour, click target,
 * tracking data and id, and carries it between components as a Parcelable. Ad.Builder collects
 * these values and turns string settings such as skip mode and click container into int constants.
 * It keeps defaults when input is empty or unknown. build then creates the AdClickTarget and the
 * AdTracking and passes them with the rest to the private constructor. The Parcel constructor and
 * writeToParcel must read and write the fields in the same order.
 */
package com.talnemex.advertisement.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.talnemex.baselib.parcelables.BaseParcelable;

/**
 * Immutable class that describes advertisement
 */
public class Ad extends BaseParcelable {
    @IntDef({MEDIA_VIDEO, MEDIA_IMAGE, MEDIA_HTML})
    public @interface MediaType {}
    public static final int MEDIA_VIDEO = 0;
    public static final int MEDIA_IMAGE = 1;
    public static final int MEDIA_HTML = 2;

    /**
     * String values accepted by Builder.setSkipMode. SKIP_HIDDEN_UNTIL_DELAY has no string of its
     * own, because every other string maps to it.
     */
    private static final String MODE_DISABLED = "disabled";
    private static final String MODE_SHOW = "show";
    private static final String MODE_SHOW_WITH_TIMER = "show_with_timer";

    public static final int SKIP_DISABLED = 0;
    public static final int SKIP_ALWAYS_SHOW = 1;
    public static final int SKIP_HIDDEN_UNTIL_DELAY = 2;
    public static final int SKIP_SHOW_WITH_TIMER = 3;
    @IntDef({SKIP_DISABLED, SKIP_ALWAYS_SHOW, SKIP_HIDDEN_UNTIL_DELAY, SKIP_SHOW_WITH_TIMER})
    public @interface SkipMode {}

    public static final Parcelable.Creator<Ad> CREATOR = new Parcelable.Creator<Ad>() {
        @Override
        public Ad createFromParcel(Parcel source) {
            return new Ad(source);
        }

        @Override
        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };
    private final String mUrl;
    @SkipMode
    private final int mSkipMode;
    @MediaType
    private final int mMediaType;
    private final AdClickTarget mClickTarget;
    private final AdTracking mAdTracking;
    private final String mAdId;
    private final MinOffset mMinSkipOffset;
    private final int mDuration;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: URL, click target,
     * tracking, skip offset, duration, media type, skip mode, id. Changing one order without the
     * other assigns values to the wrong fields.
     */
    private Ad(Parcel source) {
        mUrl = source.readString();
        mClickTarget = readParcelableItem(source, AdClickTarget.CREATOR);
        mAdTracking = readParcelableItem(source, AdTracking.CREATOR);
        mMinSkipOffset = readParcelableItem(source, MinOffset.CREATOR);
        mDuration = source.readInt();
        mMediaType = source.readInt();
        mSkipMode = source.readInt();
        mAdId = source.readString();
    }

    private Ad(String url, AdClickTarget clickTarget, AdTracking adTracking, MinOffset minOffset, int duration, @MediaType int mediaType, @SkipMode int skipMode, String id) {
        mUrl = url;
        mSkipMode = skipMode;
        mClickTarget = clickTarget;
        mAdTracking = adTracking;
        mMinSkipOffset = minOffset;
        mDuration = duration;
        mMediaType = mediaType;
        mAdId = id;
    }

    public String getUrl() {
        return mUrl;
    }

    public AdTracking getTracking() {
        return mAdTracking;
    }

    /**
     * Uses the duration argument, not mDuration, so the caller chooses which length a percent
     * offset is measured against; the calculation itself is done by MinOffset.
     */
    public int getMinSkipOffset(int duration) {
        return mMinSkipOffset.calculateOffset(duration);
    }

    public int getDuration() {
        return mDuration;
    }

    public
    @SkipMode
    int getSkipMode() {
        return mSkipMode;
    }

    public
    @MediaType
    int getMediaType() {
        return mMediaType;
    }

    public AdClickTarget getClickTarget() {
        return mClickTarget;
    }

    public String getId(){
        return mAdId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        writeParcelableItem(mClickTarget, flags, dest);
        writeParcelableItem(mAdTracking, flags, dest);
        writeParcelableItem(mMinSkipOffset, flags, dest);
        dest.writeInt(mDuration);
        dest.writeInt(mMediaType);
        dest.writeInt(mSkipMode);
        dest.writeString(mAdId);
    }

    public static final class Builder {
        private final int mDuration;
        private final AdTracking.Builder mTrackingBuilder;
        private String mUrl;
        @MediaType
        private final int mMediaType;
        private String mClickTargetUrl;
        /**
         * Starts as TARGET_WEBVIEW and is kept when setClickTargetContainer gets any string other
         * than "webview" or "browser".
         */
        @AdClickTarget.Target
        private int mClickTargetContainer = AdClickTarget.TARGET_WEBVIEW;
        /**
         * Starts as SKIP_HIDDEN_UNTIL_DELAY. Unlike the container, an unknown skip string sets it
         * back to this value rather than keeping an earlier one.
         */
        @SkipMode
        private int mSkipMode = SKIP_HIDDEN_UNTIL_DELAY;
        private String mAdId;
        private final MinOffset mMinSkipOffset = new MinOffset();

        public Builder(String url, @MediaType int mediaType, int duration) {
            mUrl = url;
            mMediaType = mediaType;
            mDuration = duration;
            // The tracking builder receives the URL given to this constructor.
            mTrackingBuilder = new AdTracking.Builder(mUrl);
        }

        /**
         * Null or empty URLs are ignored, so an earlier non-empty value survives. If none is ever
         * set, the click target gets a null URL and its hasUrl returns false.
         */
        public Builder setClickTargetUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                mClickTargetUrl = url;
            }
            return this;
        }

        public Builder setClickTargetContainer(String value) {
            mClickTargetContainer = convertClickTargetContainer(value);
            return this;
        }

        /**
         * Each call adds another parsed offset to the builder's MinOffset. An empty or null string
         * parses to null, which is still handed to addOffset.
         */
        public Builder setMinSkipOffset(String minOffset) {
            mMinSkipOffset.addOffset(AdOffset.parse(minOffset));
            return this;
        }

        public Builder setSkipMode(String value) {
            int type = convertSkipMode(value);
            mSkipMode = type;
            return this;
        }

        public AdTracking.Builder getTrackingBuilder() {
            return mTrackingBuilder;
        }

        @AdClickTarget.Target
        private int convertClickTargetContainer(String value) {
            if (TextUtils.equals(value, "webview")) {
                return AdClickTarget.TARGET_WEBVIEW;
            } else if (TextUtils.equals(value, "browser")) {
                return AdClickTarget.TARGET_BROWSER;
            }
            return mClickTargetContainer;
        }

        @SkipMode
        private int convertSkipMode(String value) {
            int type;
            // A switch on a String throws NullPointerException for null, so setSkipMode needs a
            // non-null value. For example, "show" yields SKIP_ALWAYS_SHOW and "skip" yields
            // SKIP_HIDDEN_UNTIL_DELAY.
            switch (value) {
                case MODE_DISABLED:
                    type = SKIP_DISABLED;
                    break;

                case MODE_SHOW:
                    type = SKIP_ALWAYS_SHOW;
                    break;

                case MODE_SHOW_WITH_TIMER:
                    type = SKIP_SHOW_WITH_TIMER;
                    break;

                default:
                    type = SKIP_HIDDEN_UNTIL_DELAY;
                    break;
            }
            return type;
        }

        /**
         * Returns void, so it cannot be chained like the other setters. Empty ids are ignored, and
         * the id stays null if none is ever set.
         */
        public void setAdId(String adId){
            if(!TextUtils.isEmpty(adId))
                mAdId = adId;
        }

        /**
         * Each call creates a new AdClickTarget from the current URL and container, and calls the
         * tracking builder's build again.
         */
        public Ad build() {
            AdClickTarget adClickTarget = new AdClickTarget(mClickTargetUrl, mClickTargetContainer);
            return new Ad(mUrl, adClickTarget, mTrackingBuilder.build(), mMinSkipOffset,
                    mDuration, mMediaType, mSkipMode, mAdId);
        }

        public int getDuration() {
            return mDuration;
        }

        public String getUrl() {
            return mUrl;
        }

        public
        @MediaType
        int getMediaType() {
            return mMediaType;
        }

        /**
         * Changes only the media URL passed to the Ad. The tracking builder keeps the URL it was
         * given in the constructor.
         */
        public Builder replaceUrl(String url) {
            mUrl = url;
            return this;
        }
    }
}
