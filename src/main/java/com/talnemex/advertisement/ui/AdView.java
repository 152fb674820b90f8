/*
 * Plays a sequence of ads inside a FrameLayout that stacks an ad content container under a
 * controls overlay. loadAndShowAd stores the request parameters and loads ad index 0
 * asynchronously. A loaded ad becomes mCurrentAd and goes to a presenter chosen by media type, or
 * is stashed as mNextAd while another ad is still playing. Presenters call back onAdStart,
 * onAdComplete, onAdError and the onAdClick methods; onAdStart starts a progress loop and
 * schedules a prefetch, and releaseAd advances mAdIndex until mAdTotalCount is reached. Showing,
 * completing and releasing only happen after resumeAdIfExists has set mResumed, and SavedState
 * carries the sequence position and loaded ads across instance-state save and restore.
 */
package com.talnemex.advertisement.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talnemex.advertisement.AdCertificationRating;
import com.talnemex.advertisement.AdLoader;
import com.talnemex.advertisement.AdMediaPlayer;
import com.talnemex.advertisement.AdSettings;
import com.talnemex.advertisement.AdStateListener;
import com.talnemex.advertisement.data.Ad;
import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.utils.LogTv;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class AdView extends FrameLayout {
    /**
     * Used in milliseconds when the ad gives no positive duration and is not a video played
     * through a media player.
     */
    private static final int DEFAULT_AD_DURATION = 5000;
    /**
     * Delay in milliseconds between progress ticks in update, so progress is sampled about twice a
     * second.
     */
    private static final int UPDATE_INTERVAL = 500;

    @Nullable
    private AdMediaPlayer mAdMediaPlayer;
    /**
     * releaseAd checks isIdle on this to decide whether to advance to the next ad, so setting it
     * idle first ends the sequence.
     */
    private final AdState mAdState = new AdState();

    /**
     * Wall-clock time taken in onAdStart; progress of non-video ads is the milliseconds elapsed
     * since it.
     */
    private long mAdvertisingStartTime;
    /**
     * Set by resumeAdIfExists and cleared by pauseAd; showAdInternal, update, onAdComplete and
     * releaseAd do nothing while it is false.
     */
    private boolean mResumed;
    private Ad mCurrentAd;
    private AdPresenter mAdPresenter;
    /**
     * Last measured progress in milliseconds; passed to the presenter so a re-shown ad continues
     * from there.
     */
    private int mLastAdProgress;
    /**
     * Reset in showAdInternal and releaseAd, set by onAdStart, so repeated start callbacks for one
     * display are ignored; onAdComplete sends completion tracking only when it is true.
     */
    private boolean mAdStarted;
    /**
     * Can be true with mNextAd null when a load failed while another ad was playing; loadNextAd
     * then replays the null and reports a loading error.
     */
    private boolean mNextAdLoaded;
    private Ad mNextAd;
    private AdControlsLayout mAdControls;
    private ViewGroup mAdContainer;
    private String mContentId;
    /**
     * Non-null only while a load is in flight; loadNextAd checks it to avoid starting a second
     * request.
     */
    private Subscription mNextAdSubscription;
    private String mAdUrlTemplate;
    /**
     * Zero-based position of the current ad within mAdTotalCount ads.
     */
    private int mAdIndex;
    private int mAdTotalCount;
    private AdCertificationRating mAdRating;
    private OnClickListener mDisableAdsListener;
    /**
     * Keeps the started tracking event to one per ad even when onAdStart runs again after a pause
     * and resume.
     */
    private boolean mStartTrackingWasSent;

    private final Runnable mUpdate = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };
    private final Runnable mLoadNextAd = new Runnable() {
        @Override
        public void run() {
            loadNextAdIfNeeded();
        }
    };
    /**
     * Posted by showAdInternal and cancelled by onAdStart; if it fires, the ad never started
     * within the preparing timeout, so error 402 is reported and releaseAd moves on.
     */
    private final Runnable mSkipAddByTimeout = new Runnable() {
        @Override
        public void run() {
            if (mCurrentAd != null) {
                //if ad still invisible
                mCurrentAd.getTracking().onError(402, "Stop trying to show ad by timeout");
            }
            releaseAd();
        }
    };

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setVisibility(GONE);
        mAdContainer = new FrameLayout(getContext());
        mAdControls = new AdControlsLayout(getContext());
        // The container is added before the controls, so FrameLayout draws the controls above the
        // ad content.
        addView(mAdContainer);
        addView(mAdControls);
        mAdControls.setAdView(this);
    }

    public void setAdMediaPlayer(@Nullable AdMediaPlayer adMediaPlayer) {
        mAdMediaPlayer = adMediaPlayer;
    }

    public void setAdStateListener(AdStateListener adStateListener) {
        mAdState.setAdStateListener(adStateListener);
    }

    /**
     * With no current ad this only sets the flag, so an ad loaded later is shown as soon as it
     * arrives.
     */
    public void resumeAdIfExists() {
        mResumed = true;
        if (mCurrentAd != null) {
            showAdInternal();
        }
    }

    /**
     * Only cancels posted work; the current ad and its progress stay so resumeAdIfExists can show
     * it again from mLastAdProgress.
     */
    public void pauseAd() {
        mResumed = false;
        removeCallbacks(mUpdate);
        removeCallbacks(mSkipAddByTimeout);
        removeCallbacks(mLoadNextAd);
    }

    public void onFullscreen() {
        if (mCurrentAd != null) {
            mCurrentAd.getTracking().onFullscreen();
        }
    }

    public void onExitFullscreen() {
        if (mCurrentAd != null) {
            mCurrentAd.getTracking().onExitFullscreen();
        }
    }

    /**
     * Only sequence data is saved; the resumed flag, the presenter and any in-flight load
     * subscription are not.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        final SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.mLastAdProgress = mLastAdProgress;
        savedState.mCurrentAd = mCurrentAd;
        savedState.mNextAd = mNextAd;
        savedState.mNextAdLoaded = mNextAdLoaded;
        savedState.mContentId = mContentId;
        savedState.mAdUrlTemplate = mAdUrlTemplate;
        savedState.mAdIndex = mAdIndex;
        savedState.mAdTotalCount = mAdTotalCount;
        savedState.mAdRating = mAdRating;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState above.
        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        mCurrentAd = savedState.mCurrentAd;
        mLastAdProgress = savedState.mLastAdProgress;
        mNextAd = savedState.mNextAd;
        mNextAdLoaded = savedState.mNextAdLoaded;
        mContentId = savedState.mContentId;
        mAdUrlTemplate = savedState.mAdUrlTemplate;
        mAdIndex = savedState.mAdIndex;
        mAdTotalCount = savedState.mAdTotalCount;
        mAdRating = savedState.mAdRating;
    }

    public void setDisableAdsState(boolean isVisible) {
        mAdControls.setDisableAdsState(isVisible);
    }

    /**
     * The state is set idle before releaseAd so the release does not advance to another ad.
     */
    public void resetAd() {
        mAdTotalCount = 1;
        mAdIndex = 0;
        mAdState.setIdle();
        mNextAdLoaded = false;
        mNextAd = null;
        dropNextAdSubscription();
        releaseAd();
    }

    public void loadAndShowAd(final String contentId, final AdCertificationRating rating, final String urlTemplate, final int totalCount) {
        mAdTotalCount = totalCount;
        mAdRating = rating;
        mAdUrlTemplate = urlTemplate;
        mContentId = contentId;
        loadAdInternal(0);
    }

    /**
     * Clearing mCurrentAd makes the next delivered ad go to onNextAdLoaded's show branch; if an ad
     * is already stashed, loadNextAd reuses it instead of requesting.
     */
    private void loadAdInternal(final int adIndex) {
        mCurrentAd = null;
        mAdState.setLoading();
        mAdIndex = adIndex;
        dropNextAdSubscription();
        setVisibility(VISIBLE);
        mAdControls.showStateLoading(mAdIndex, mAdTotalCount);
        loadNextAd();
    }

    private void loadNextAdIfNeeded() {
        // Prefetch only while no ad is stashed or loading and a later ad exists; with index 1 of 3
        // it loads, with index 2 of 3 it does not.
        if (!mNextAdLoaded && mNextAdSubscription == null && mAdIndex + 1 < mAdTotalCount) {
            loadNextAd();
        }
    }

    /**
     * Either replays a stashed result or starts a request; when a request is already in flight it
     * does nothing and relies on that delivery.
     */
    private void loadNextAd() {
        if (mNextAdLoaded) {
            LogTv.d(this, "next ad already loaded");
            onNextAdLoaded(mNextAd);
        } else if (mNextAdSubscription == null) {
            LogTv.d(this, "start loading next ad");
            mNextAdSubscription = startAdLoading()
                    .subscribe(new Action1<Ad>() {
                                   @Override
                                   public void call(final Ad ad) {
                                       // The subscription is dropped before delivery so that the
                                       // null check in loadNextAd allows the next request.
                                       dropNextAdSubscription();
                                       onNextAdLoaded(ad);
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(final Throwable throwable) {
                                    LogTv.d(this, throwable);
                                    // With nothing playing, the null result leads through
                                    // onAdLoadingError to an idle state, so releaseAd stops the
                                    // whole sequence instead of trying the next index.
                                    onNextAdLoaded(null);
                                    dropNextAdSubscription();
                                }
                            });
        }
    }

    private void onNextAdLoaded(final Ad ad) {
        LogTv.d(this, "onNextAdLoaded", ad == null, mCurrentAd == null);
        // Nothing is playing, so the result becomes the current ad at once and its start tracking
        // is re-armed.
        if (mCurrentAd == null) {
            mNextAd = null;
            mNextAdLoaded = false;
            mLastAdProgress = 0;
            mCurrentAd = ad;
            mStartTrackingWasSent = false;
            if (mCurrentAd != null) {
                showAdInternal();
            } else {
                onAdLoadingError();
            }
        } else {
            // An ad is still playing, so the result waits here until releaseAd calls loadNextAd.
            mNextAd = ad;
            mNextAdLoaded = true;
        }
    }

    /**
     * Each request uses the rating, content id as placement and URL template stored by
     * loadAndShowAd.
     */
    private Observable<Ad> startAdLoading() {
        return new AdLoader.Builder()
                .setCertificationRating(mAdRating)
                .setPlacement(mContentId)
                .setTemplate(mAdUrlTemplate)
                .loadAsync();
    }

    private void onAdLoadingError() {
        // Idle is set before onAdError so its releaseAd ends the sequence rather than advancing.
        mAdState.setIdle();
        onAdError();
    }

    private void dropNextAdSubscription() {
        if (mNextAdSubscription != null) {
            mNextAdSubscription.unsubscribe();
            mNextAdSubscription = null;
        }
    }

    private void showAdInternal() {
        LogTv.d(this, "showAdInternal", mCurrentAd == null, mResumed);
        // Cleared even when paused, so the next onAdStart re-runs its start steps after a resume.
        mAdStarted = false;
        if (mResumed && mCurrentAd != null) {
            mAdState.setLoading();
            mAdContainer.removeAllViews();
            mAdControls.showStateLoading(mAdIndex, mAdTotalCount);
            setVisibility(VISIBLE);
            mAdPresenter = createAdPresenter(mCurrentAd);
            if (mAdPresenter == null) {
                // Error 403 is reported and releaseAd moves on to the next ad, if any.
                mCurrentAd.getTracking().onError(403, "No supported media file");
                releaseAd();
            } else {
                mAdPresenter.showAd(mCurrentAd, mLastAdProgress);
                removeCallbacks(mSkipAddByTimeout);
                // Any earlier timeout is removed first so only one is pending per display.
                postDelayed(mSkipAddByTimeout, AdSettings.getInstance().getAdViewPreparingTimeoutMs());
            }
        }
    }

    public void setDisableAdsListener(final OnClickListener disableAdsListener) {
        mDisableAdsListener = disableAdsListener;
    }

    void disableAdsClick() {
        if (mDisableAdsListener != null) {
            mDisableAdsListener.onClick(this);
        }
    }

    /**
     * Returns whether the controls allowed the skip; a skip also advances to the next ad through
     * releaseAd.
     */
    public boolean skipAdIfAllowed() {
        if (mAdControls.isSkipAvailable()) {
            skipAd();
            return true;
        }
        return false;
    }

    public void skipAd() {
        if (mCurrentAd != null) {
            mCurrentAd.getTracking().onSkip();
        }
        releaseAd();
    }

    private AdPresenter createAdPresenter(@NonNull final Ad currentAd) {
        // media types: 0 - video, 1 - image, 2 - html
        switch (currentAd.getMediaType()) {
            // The video presenter gets the media player, which may be null if none was set.
            case 0:
                return new AdVideoPresenter(mAdMediaPlayer, this);
            case 1:
                return new AdImagePresenter(mAdContainer, this);
            case 2:
                return new AdHtmlPresenter(mAdContainer, this);
            default:
                return null;
        }
    }

    private void update() {
        // Removing any queued tick first keeps a single update loop even when update is also
        // called from onAdStart.
        removeCallbacks(mUpdate);
        if (mResumed && mCurrentAd != null) {
            mLastAdProgress = getAdProgress();
            final int duration = getAdDuration();
            mCurrentAd.getTracking().trackProgress(mLastAdProgress, duration);
            LogTv.d(this, "update progress=", mLastAdProgress, "duration=", duration);
            // A zero duration, such as a player not yet reporting one, keeps polling; with
            // duration 5000 and progress 5100 the ad completes.
            if (mLastAdProgress >= duration && duration > 0) {
                onAdComplete();
            } else {
                updateViewInternal(mLastAdProgress, duration);
                postDelayed(mUpdate, UPDATE_INTERVAL);
            }
        }
    }

    private void updateViewInternal(int adProgress, int duration) {
        mAdControls.update(adProgress, duration);
    }

    private int getAdProgress() {
        // Video progress comes from the player position; image and HTML ads use elapsed wall-clock
        // time since onAdStart.
        return isVideoAd() ? mAdMediaPlayer.getCurrentPosition() : (int) (System.currentTimeMillis() - mAdvertisingStartTime);
    }

    private boolean isVideoAd() {
        return mCurrentAd != null && mAdMediaPlayer != null && mCurrentAd.getMediaType() == 0;
    }

    /**
     * The ad's own positive duration wins; otherwise a video uses the player duration and other
     * ads 5000 ms, and no current ad gives 0.
     */
    private int getAdDuration() {
        final boolean isVideoAd = isVideoAd();
        if (mCurrentAd != null) {
            final int duration = mCurrentAd.getDuration();
            if (duration > 0) {
                return duration;
            } else if (isVideoAd) {
                return mAdMediaPlayer.getDuration();
            } else {
                return DEFAULT_AD_DURATION;
            }
        } else {
            return 0;
        }
    }

    /**
     * Runs once per display; it cancels the start timeout, records the start time and begins the
     * progress loop.
     */
    void onAdStart() {
        if (mCurrentAd != null && !mAdStarted) {
            LogTv.d(this, "onAdStart");
            mAdStarted = true;
            removeCallbacks(mSkipAddByTimeout);
            removeCallbacks(mLoadNextAd);
            mAdvertisingStartTime = System.currentTimeMillis();
            mAdControls.setAd(mCurrentAd, mAdIndex, mAdTotalCount);
            mAdState.setShowing();
            if (!mStartTrackingWasSent) {
                LogTv.d(this, "send start events");
                mCurrentAd.getTracking().onStarted();
                mStartTrackingWasSent = true;
            }
            update();
            // The next ad is fetched the preparing timeout before the earlier of duration and
            // minimum skip offset; with 30000, 5000 and a 3000 timeout it is posted 2000 ms after
            // start, and at or below zero it loads at once.
            if (mAdIndex + 1 < mAdTotalCount) {
                final long triggerPoint = Math.min(getAdDuration(), mCurrentAd.getMinSkipOffset(getAdDuration()))
                        - AdSettings.getInstance().getAdViewPreparingTimeoutMs();
                if (triggerPoint > 0) {
                    postDelayed(mLoadNextAd, triggerPoint);
                } else {
                    loadNextAdIfNeeded();
                }
            }
        }
    }

    /**
     * Click tracking and launch only happen when the click target has a URL and settings allow ad
     * clicks.
     */
    void onAdClick() {
        LogTv.d(this, "onAdClick");
        if (mCurrentAd != null
                && mCurrentAd.getClickTarget().hasUrl()
                && AdSettings.getInstance().isAdClickSupported()) {
            mCurrentAd.getTracking().onClick();
            mCurrentAd.getClickTarget().launch();
        }
    }

    /**
     * Unlike the other overload, this launches the given URL without the settings check.
     */
    void onAdClick(final String url) {
        LogTv.d(this, "onAdClick: ", url);
        if (mCurrentAd != null) {
            mCurrentAd.getTracking().onClick();
            mCurrentAd.getClickTarget().launch(url);
        }
    }

    /**
     * Reports error 405 for the current ad and releases it, which continues the sequence unless
     * the state is already idle.
     */
    void onAdError() {
        LogTv.d(this, "onAdError");
        if (mCurrentAd != null) {
            mCurrentAd.getTracking().onError(405, "Error when trying to show ad");
        }
        releaseAd();
    }

    void onAdComplete() {
        // Ignored while paused, so a completion arriving then is dropped.
        if (!mResumed) return;
        LogTv.d(this, "onAdComplete");
        if (mAdStarted) {
            mCurrentAd.getTracking().onComplete();
        }
        releaseAd();
    }

    /**
     * Tears down the current display and, unless the state is idle, advances; with total 2, index
     * 0 becomes 1 and the next ad loads, while index 1 becomes 2 and the state goes idle.
     */
    void releaseAd() {
        if (!mResumed) return;
        LogTv.d(this, "releaseAd");
        mCurrentAd = null;
        mAdStarted = false;
        mStartTrackingWasSent = false;
        if (mAdPresenter != null) {
            mAdPresenter.onAdComplete();
            mAdPresenter = null;
        }
        removeCallbacks(mSkipAddByTimeout);
        removeCallbacks(mLoadNextAd);
        removeCallbacks(mUpdate);
        // Hidden first, then shown again in the loading state when another ad follows.
        setVisibility(GONE);
        mAdContainer.removeAllViews();
        if (!mAdState.isIdle()) {
            mAdIndex++;
            if (mAdIndex < mAdTotalCount) {
                mAdState.setLoading();
                setVisibility(VISIBLE);
                mAdControls.showStateLoading(mAdIndex, mAdTotalCount);
                loadNextAd();
            } else {
                mAdState.setIdle();
            }
        }
    }

    /**
     * writeToParcel and the Parcel constructor must keep the same field order, or restored fields
     * would be read from the wrong positions.
     */
    public static final class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(final Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };

        private int mLastAdProgress;
        private Ad mCurrentAd;
        private Ad mNextAd;
        private boolean mNextAdLoaded;
        private String mContentId;
        private String mAdUrlTemplate;
        private int mAdIndex;
        private int mAdTotalCount;
        private AdCertificationRating mAdRating;

        public SavedState(final Parcelable superState) {
            super(superState);
        }

        public SavedState(final Parcel source) {
            super(source);
            mCurrentAd = BaseParcelable.readParcelableItem(source, Ad.CREATOR);
            mLastAdProgress = source.readInt();
            mNextAd = BaseParcelable.readParcelableItem(source, Ad.CREATOR);
            // The boolean travels as an int, 1 for true and 0 for false.
            mNextAdLoaded = source.readInt() == 1;
            mContentId = source.readString();
            mAdUrlTemplate = source.readString();
            mAdIndex = source.readInt();
            mAdTotalCount = source.readInt();
            // The rating is stored as a Serializable and cast back on reading.
            mAdRating = (AdCertificationRating) source.readSerializable();
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);
            BaseParcelable.writeParcelableItem(mCurrentAd, flags, dest);
            dest.writeInt(mLastAdProgress);
            BaseParcelable.writeParcelableItem(mNextAd, flags, dest);
            dest.writeInt(mNextAdLoaded ? 1 : 0);
            dest.writeString(mContentId);
            dest.writeString(mAdUrlTemplate);
            dest.writeInt(mAdIndex);
            dest.writeInt(mAdTotalCount);
            dest.writeSerializable(mAdRating);
        }
    }
}
