/*
 * Draws the overlay shown over a playing ad: a progress bar, remaining-time text, a skip button or
 * skip countdown, a link, and a disable-ads button. Clicks on skip, link and disable-ads are
 * forwarded to the AdView from setAdView and do nothing until one is set. Callers set the current
 * ad with setAd and then call update with the playback position to refresh the controls;
 * showStateLoading clears the ad.
 */
package com.talnemex.advertisement.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnemex.advertisement.AdSettings;
import com.talnemex.advertisement.R;
import com.talnemex.advertisement.data.Ad;
import com.talnemex.utils.LogTv;

import java.util.concurrent.TimeUnit;

public class AdControlsLayout extends FrameLayout {

    private TextView mTimer;
    private TextView mSkip;
    private TextView mSkipWithTimer;
    private TextView mDisableAds;
    private ProgressBar mProgress;
    private View mLink;
    private Ad mAd;
    private int mAdNumber;
    private int mAdTotalCount;
    private AdView mAdView;
    private boolean mSkipAvailable;

    /**
     * Adds 999 ms before truncating milliseconds to seconds, so any partial second rounds up; for
     * example, 1800 ms becomes 2799 ms and shows as 2 seconds.
     */
    private static final long OFFSET_TO_ROUND_UP = TimeUnit.SECONDS.toMillis(1) - 1;

    public AdControlsLayout(Context context) {
        super(context);
        init();
    }

    public AdControlsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdControlsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdControlsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflates with attachToRoot set to true, so the controls become children of this layout
        // and the findViewById calls below can find them; every constructor comes through here.
        LayoutInflater.from(getContext()).inflate(R.layout.ad_controls, this, true);

        mProgress = (ProgressBar) findViewById(R.id.ad_progress);
        mTimer = (TextView) findViewById(R.id.ad_time_left);
        mSkip = (TextView) findViewById(R.id.ad_skip);
        mSkipWithTimer = (TextView) findViewById(R.id.ad_skip_with_timer);
        mDisableAds = (TextView) findViewById(R.id.ad_disable_ads);
        mDisableAds.setVisibility(GONE);
        mLink = findViewById(R.id.ad_link);

        mSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mAdView != null) {
                    mAdView.skipAd();
                }
            }
        });

        mLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdView != null) {
                    mAdView.onAdClick();
                }
            }
        });

        mDisableAds.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdView != null) {
                    mAdView.disableAdsClick();
                }
            }
        });
    }

    public void setAdView(final AdView adView) {
        mAdView = adView;
    }

    public void setAd(final Ad ad, final int adNumber, final int adTotalCount) {
        mAd = ad;
        mAdNumber = adNumber;
        mAdTotalCount = adTotalCount;
    }

    @SuppressLint("DefaultLocale")
    public void update(final int offset, final int duration) {
        // Zero duration is rejected before the progress math divides by it, and a cleared ad
        // leaves every control untouched.
        if (mAd == null || duration == 0)
            return;

        // The link overlay appears only for media type 0 ads that have a click URL, and only when
        // AdSettings allows ad clicks.
        if (mAd.getMediaType() == 0 && mAd.getClickTarget().hasUrl() &&
                AdSettings.getInstance().isAdClickSupported()) {
            mLink.setVisibility(VISIBLE);
        } else {
            mLink.setVisibility(View.GONE);
        }

        mProgress.setVisibility(View.VISIBLE);
        // Progress is a percentage: offset 3000 of duration 15000 gives 20.
        mProgress.setProgress((int) (offset * 100f / duration));

        final String timer = DateUtils.formatElapsedTime(TimeUnit.MILLISECONDS.toSeconds(duration - offset));
        // With more than one ad, the counter is one-based; ad index 1 of 3 with 12000 ms left
        // shows (2/3) 00:12.
        final String number = mAdTotalCount > 1 ? String.format("(%d/%d) %s", mAdNumber + 1, mAdTotalCount, timer) : timer;
        mTimer.setText(getContext().getString(R.string.ad_timer, number));

        final int minSkipOffset = mAd.getMinSkipOffset(duration);
        final int skipMode = mAd.getSkipMode();

        LogTv.d(this, "update controls layout. duration:", duration, "offset:", offset, "skipMode:", skipMode, "minSkipOffset:", minSkipOffset);

        // As handled here, mode 0 never allows skipping, mode 1 allows it at once, mode 2 hides
        // skip until minSkipOffset is reached, and mode 3 shows a seconds countdown until then. A
        // minSkipOffset at or past the end disables skipping in every mode.
        if (skipMode != 0 && minSkipOffset < duration) {
            // Other mode values that are still short of minSkipOffset match neither inner branch
            // and leave the skip views as they were.
            if (skipMode != 1 && minSkipOffset > offset) {
                if (skipMode == 2) {
                    updateSkipAvailability(false);
                    mSkipWithTimer.setVisibility(GONE);
                } else if (skipMode == 3) {
                    // Countdown example: minSkipOffset 5000 and offset 3200 leave 1800 ms, which
                    // rounds up to 2 seconds.
                    final int skipOffset = (int) TimeUnit.SECONDS.convert(minSkipOffset - offset + OFFSET_TO_ROUND_UP, TimeUnit.MILLISECONDS);
                    mSkipWithTimer.setVisibility(VISIBLE);
                    updateSkipAvailability(false);
                    mSkipWithTimer.setText(getContext().getString(R.string.ad_skip_with_timer, skipOffset));
                }
            } else {
                updateSkipAvailability(true);
                mSkipWithTimer.setVisibility(GONE);
                mSkip.setText(R.string.ad_skip_label);
            }
        } else {
            updateSkipAvailability(false);
            mSkipWithTimer.setVisibility(GONE);
        }
    }

    public void setDisableAdsState(boolean available) {
        mDisableAds.setVisibility(available ? VISIBLE : GONE);
    }

    /**
     * Keeps mSkipAvailable matched to the visibility that update chooses for the skip button.
     */
    private void updateSkipAvailability(boolean skipAvailable) {
        mSkipAvailable = skipAvailable;
        mSkip.setVisibility(skipAvailable ? View.VISIBLE : View.GONE);
    }

    public boolean isSkipAvailable() {
        return mSkipAvailable;
    }

    @SuppressLint("DefaultLocale")
    public void showStateLoading(int adNumber, int adTotalCount) {
        // Clearing mAd makes update return early until setAd supplies the next ad. The progress
        // bar becomes INVISIBLE rather than GONE, so it keeps its space.
        mAd = null;
        mLink.setVisibility(GONE);
        mProgress.setVisibility(INVISIBLE);
        mSkip.setVisibility(GONE);
        mSkipWithTimer.setVisibility(GONE);
        // Shows only the counter, or nothing for a single ad; adNumber 0 of 2 shows (1/2).
        final String number = adTotalCount > 1 ? String.format("(%d/%d)", adNumber + 1, adTotalCount) : "";
        mTimer.setText(getContext().getString(R.string.ad_timer, number));
    }

}
