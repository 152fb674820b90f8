/*
 * Controls two overlay views above the player: an audio view with a logo, a mode title and a
 * reason, and a buffering view with a progress bar and a low-connection message. The two are shown
 * one at a time. The audio form of show reveals the audio view and hides the buffering view, and
 * showBuffering does the reverse. setSelectedBandwidth checks whether the chosen bitrate matches
 * an audio-only track and either shows the audio view or hides everything. show(int) shows
 * buffering only when playback has not moved on. While buffering is shown, a pre-draw listener
 * pads the buffering view's bottom by the height of the sibling bottom panel.
 */
package com.talnemex.tv.player;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.parcelables.SimpleUrlImage;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.widgets.BaseImageView;

public class PlayerNotification {

    /**
     * Tracks searched for the selected bitrate; set by setPlayer.
     */
    private PlayerTrackInfo[] mTrackInfo;
    private TalneMexMediaPlayer mPlayer;
    private BaseImageView mLogo;
    private TextView mMode;
    private TextView mModeReason;
    private TextView mBuffering;
    private ProgressBar mBufferingProgressBar;
    private View mAudioView;
    private View mBufferingView;
    private int mStreamBandwidth;
    private int mSelectedStreamBandwidth;
    /**
     * Last percent shown on the bar; it climbs with each buffering update and is reset to 0 by
     * hide.
     */
    private int mLastBufferingProgrss;
    /**
     * Remembers the logo URL, so the image is only replaced when the URL changes.
     */
    private String mLogoUrl;
    /**
     * Reused between buffering updates; null once detached.
     */
    private BufferingOnPreDrawListener  mBufferingOnPreDrawListener;

    /**
     * One-shot listener that runs before the next frame and sizes the view's bottom padding to the
     * parent's bottom panel.
     */
    private static class BufferingOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        private final View view;

        private BufferingOnPreDrawListener(final View view) {
            this.view = view;
        }

        @Override
        public boolean onPreDraw() {
            final ViewGroup parent = (ViewGroup) view.getParent();

            // Removes itself first, so it runs once per attach.
            view.getViewTreeObserver().removeOnPreDrawListener(this);

            if (parent != null) {
                final View bottomPanel = parent.findViewById(R.id.bottom_panel);
                // Without a bottom panel the bottom padding is reset to 0.
                final int bottomPanelHeight = bottomPanel != null ? bottomPanel.getHeight() : 0;
                view.setPadding(
                        view.getPaddingLeft(),
                        view.getPaddingTop(),
                        view.getPaddingRight(),
                        bottomPanelHeight);
            }

            // Returning false cancels this draw pass, so the frame is drawn again with the new
            // padding.
            return false;
        }
    }

    /**
     * Either view may be null; its child views then stay null, and both show methods return early.
     */
    public PlayerNotification(final View audioView, final View bufferingView){
        mAudioView = audioView;
        mBufferingView = bufferingView;

        if (mAudioView != null) {
            mLogo = (BaseImageView) mAudioView.findViewById(R.id.logo);
            mMode = (TextView) mAudioView.findViewById(R.id.mode);
            mModeReason = (TextView) mAudioView.findViewById(R.id.mode_reason);
        }
        if (mBufferingView != null) {
            mBufferingProgressBar = (ProgressBar) mBufferingView.findViewById(R.id.buffering_progress);
            mBuffering = (TextView) mBufferingView.findViewById(R.id.buffering);
        }
    }

    public void show(final String logoUrl, final String mode, final String modeReason) {
        if (mAudioView == null || mBufferingView == null) {
            return;
        }

        // TextUtils.equals accepts nulls; an empty or null URL clears the image.
        if (mLogo != null && !TextUtils.equals(logoUrl, mLogoUrl)) {
            mLogoUrl = logoUrl;
            mLogo.setImageEntity(TextUtils.isEmpty(logoUrl) ? null : new SimpleUrlImage(logoUrl));
            mLogo.requestLayout();
        }
        if (mMode != null) {
            mMode.setText(mode);
        }
        if (mModeReason != null) {
            mModeReason.setText(modeReason);
        }

        mAudioView.setVisibility(View.VISIBLE);
        // INVISIBLE hides the view but keeps its layout space.
        mBufferingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Samples the position now and again on the UI thread after the post; buffering is shown only
     * if both are equal. For example, 5000 then 5000 shows buffering, while 5000 then 5200 does
     * nothing. Needs setPlayer first.
     */
    public void show(final int bandwidth) {
        if (mAudioView == null || mBufferingView == null || mPlayer == null) {
            return;
        }

        final int position = mPlayer.getCurrentPosition();
        mAudioView.post(new Runnable() {
            @Override
            public void run() {
                if (mPlayer == null) {
                    return;
                }
                final int pos = mPlayer.getCurrentPosition();
                if (position == pos) {
                    showBuffering(bandwidth);
                }
            }
        });
    }

    /**
     * Hides the audio view and, through detachPredrawListener, the buffering view.
     */
    public void hide() {
        mLastBufferingProgrss = 0;

        if (mAudioView != null && mAudioView.getVisibility() == View.VISIBLE) {
            mAudioView.setVisibility(View.INVISIBLE);
        }

        detachPredrawListener();
    }

    /**
     * Removes the listener before adding it, so repeated buffering updates never register it
     * twice; it is created on first use.
     */
    private void attachPredrawListener() {
        if (mBufferingOnPreDrawListener != null) {
            mBufferingView.getViewTreeObserver().removeOnPreDrawListener(mBufferingOnPreDrawListener);
        } else {
            mBufferingOnPreDrawListener = new BufferingOnPreDrawListener(mBufferingView);
        }
        mBufferingView.getViewTreeObserver().addOnPreDrawListener(mBufferingOnPreDrawListener);
    }

    /**
     * Acts only while the buffering view is visible; the listener is dropped, so the next attach
     * creates a new one.
     */
    private void detachPredrawListener() {
        if (mBufferingView != null && mBufferingView.getVisibility() == View.VISIBLE) {
            if (mBufferingOnPreDrawListener != null) {
                mBufferingView.getViewTreeObserver().removeOnPreDrawListener(mBufferingOnPreDrawListener);
                mBufferingOnPreDrawListener = null;
            }
            mBufferingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the audio-only view when the selected bitrate belongs to an audio-only track;
     * otherwise both overlays are hidden.
     */
    public void setSelectedBandwidth(final int bandwidth, final String logoUrl) {
        mSelectedStreamBandwidth = bandwidth;
        if (!showAudioOnlyIfNeeded(logoUrl)) {
            hide();
        }
    }

    /**
     * qos must not be null.
     */
    public void setQOS(final PlayerQOS qos) {
        mStreamBandwidth = qos.mStreamBandwidth;
    }

    public void setPlayer(final TalneMexMediaPlayer player, final PlayerTrackInfo[] trackInfo) {
        mTrackInfo = trackInfo;
        mPlayer = player;
    }

    /**
     * The first video-type track whose bitrate equals the selection decides the result: an audio
     * entry (0x0 size with a nonzero bitrate) shows the overlay and returns true, and anything
     * else returns false. With no tracks or a selection of 0 or less, it returns false.
     */
    private boolean showAudioOnlyIfNeeded(final String logoUrl) {
        if (mTrackInfo != null && mSelectedStreamBandwidth > 0) {
            for (PlayerTrackInfo trackInfo : mTrackInfo) {
                if (trackInfo.getBitrate() == mSelectedStreamBandwidth && trackInfo.isVideoTrack()) {
                    if (trackInfo.isAudio()) {
                        show(logoUrl, getTitleAudioOnly(), getReasonAudioOnly());
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }

        return false;
    }

    private void showBuffering(final int bandwidth) {
        attachPredrawListener();

        if (mBufferingProgressBar != null && bandwidth > 0 && mSelectedStreamBandwidth > 0) {
            // Example: bandwidth 512000 with selection 1024000 gives 50. If the new value does not
            // exceed the last one (last 50, new 40), the bar moves up by one to 51 so it keeps
            // advancing, and it stops at 100.
            final int progress = bandwidth * 100 / mSelectedStreamBandwidth;

            if (progress > mLastBufferingProgrss) {
                mLastBufferingProgrss = progress;
            } else {
                mLastBufferingProgrss++;
            }
            mLastBufferingProgrss = Math.min(mLastBufferingProgrss, 100);

            mBufferingProgressBar.setProgress(mLastBufferingProgrss);
            mBufferingProgressBar.setEnabled(true);
        }
        if (mBuffering != null) {
            mBuffering.setText(getReasonBuffering(bandwidth));
        }

        mBufferingView.setVisibility(View.VISIBLE);
        mAudioView.setVisibility(View.INVISIBLE);
    }

    private String getTitleAudioOnly() {
        return ApplicationBase.getInstance().getString(R.string.stream_audio_only);
    }

    private String getReasonAudioOnly() {
        // The reason text appears only when the bandwidth preference is 0; otherwise it is empty.
        return PreferenceUtil.getBandwidthValue() == 0 ? ApplicationBase.getInstance().getString(R.string.stream_audio_only_reason)
                : "";
    }

    private String getReasonBuffering(final int bandwidth) {
        // Example: 2048000 gives " (2000 kbps)"; for 0 or less, the figure is omitted.
        String timingBandstring = bandwidth > 0 ? " (" + bandwidth / 1024 + " kbps)" : "";
        String reason = ApplicationBase.getInstance().getString(R.string.low_connection) + timingBandstring;
        // The switch-to-auto advice is added only when a fixed bandwidth preference (above 0) is
        // set.
        if (PreferenceUtil.getBandwidthValue() > 0) {
            reason += ", ";
            reason += ApplicationBase.getInstance().getString(R.string.recommend_switch_to_auto);
        }
        return reason;
    }

}
