/*
 * Pairs the URL that a click on an ad opens with whether it opens in a webview or in a browser,
 * and carries the pair as a Parcelable. launch passes the URL to the content launcher from
 * AdSettings and asks for a browser whenever the container is not TARGET_WEBVIEW.
 */
package com.talnemex.advertisement.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.talnemex.advertisement.AdSettings;
import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.utils.LogTv;

/**
 * Immutable class that describes a click on any banner or video. This item contains info about
 * target url and container
 */
public class AdClickTarget extends BaseParcelable {
    @IntDef({TARGET_WEBVIEW, TARGET_BROWSER})
    public @interface Target {}
    public static final int TARGET_WEBVIEW = 0;
    public static final int TARGET_BROWSER = 1;

    public static final Parcelable.Creator<AdClickTarget> CREATOR = new Parcelable.Creator<AdClickTarget>() {
        @Override
        public AdClickTarget createFromParcel(Parcel source) {
            return new AdClickTarget(source);
        }

        @Override
        public AdClickTarget[] newArray(int size) {
            return new AdClickTarget[size];
        }
    };
    private final String mUrl;
    @Target
    private final int mTargetContainer;

    /**
     * Reads the URL and then the container, the same order writeToParcel uses.
     */
    private AdClickTarget(Parcel source) {
        mUrl = source.readString();
        mTargetContainer = source.readInt();
    }

    public AdClickTarget(String url, @Target int container) {
        mUrl = url;
        mTargetContainer = container;
    }

    /**
     * Returns false for both a null and an empty URL.
     */
    public boolean hasUrl() {
        return !TextUtils.isEmpty(getUrl());
    }

    public String getUrl() {
        return mUrl;
    }

    @Target
    public int getTargetContainer() {
        return mTargetContainer;
    }

    public void launch() {
        launch(getUrl());
    }

    /**
     * Opens the given URL, not the stored one, but with this target's container. The boolean is
     * true for TARGET_BROWSER or any other value except TARGET_WEBVIEW.
     */
    public void launch(String url) {
        LogTv.d(this, "Launch webview: ", url);
        AdSettings.getInstance().getContentLauncher().openContent(url, getTargetContainer() != TARGET_WEBVIEW);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        dest.writeInt(mTargetContainer);
    }
}
