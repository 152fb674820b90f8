/*
 * A frame-layout widget that lists a player's video tracks as radio buttons and shows a triangle
 * progress marker next to the track that is playing. setTracks keeps only the video tracks in
 * mIndexedTracks. It picks the initially checked track from the saved bandwidth preference and
 * rebuilds the buttons. A user's check goes through selectElement, which passes the track's
 * position in the source array to the listener. setActualBandwidth maps a measured bitrate to a
 * track and moves the marker. The marker's geometry depends on the measured button height, so
 * updateProgress reruns from a global-layout callback until the layout has settled.
 */
package com.talnemex.baselib.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.talnemex.app.Analytics;
import com.talnemex.baselib.R;
import com.talnemex.tv.player.PlayerTrackInfo;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.widgets.BandwidthProgressView;

import java.util.ArrayList;

public class BandwidthChoiceView extends FrameLayout {

    public static final int UNDEFINED = -1;
    /**
     * Radio button ids are the list position plus this shift, so position 0 gets id 100. The check
     * listener subtracts it again. A cleared group reports id -1, which becomes -101, and getTrack
     * rejects it.
     */
    public static final int ID_SHIFT = 100;
    private PlayerTrackInfo[] mSourceTracks;
    /**
     * Position in mIndexedTracks of the track currently playing. It is kept across saved state and
     * is not reset by initIndexes, so a restored value wins over the playback flag.
     */
    private int mActualItemIndex = UNDEFINED;
    /**
     * Position of the checked track. It is recomputed on every setTracks.
     */
    private int mSelectedItemIndex = UNDEFINED;
    private OnBandwidthSelectedListener mOnBandwidthSelectedListener;
    private RadioGroup mRadioGroup;
    private BandwidthProgressView mTriangleProgress;
    private ViewGroup mTriangleLayout;
    /**
     * Position of the first auto track. It is used only as a fallback when no bitrate can be
     * matched.
     */
    private int mAutoItemIndex = UNDEFINED;

    /**
     * Holds video tracks only, in source order. Each Track's index equals its position in this
     * list.
     */
    private final ArrayList<Track> mIndexedTracks = new ArrayList<Track>();

    public BandwidthChoiceView(Context context) {
        super(context);
        init();
    }

    public BandwidthChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BandwidthChoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BandwidthChoiceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Only the actual-playing index is stored. The selection is rebuilt from preferences on the
     * next setTracks.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.mActualItemState = mActualItemIndex;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState of this class.
        SavedState ss = (SavedState) state;
        mActualItemIndex = ss.mActualItemState;
        super.onRestoreInstanceState(ss.getSuperState());
    }

    private void init () {
        final View mainBandwidthView = LayoutInflater.from(getContext()).inflate(
                R.layout.bandwidth_choice_view, this, false);
        mRadioGroup = (RadioGroup)mainBandwidthView.findViewById(R.id.bandwidths_radio_group);
        mTriangleProgress = (BandwidthProgressView) mainBandwidthView.findViewById(R.id.triangle_progress);
        mTriangleLayout = (ViewGroup) mainBandwidthView.findViewById(R.id.triangle_layout);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the button id back into a position in mIndexedTracks.
                selectElement(checkedId - ID_SHIFT);
            }
        });
        addView(mainBandwidthView);
    }

    public void setTracks(PlayerTrackInfo[] tracks) {
        mSourceTracks = tracks;
        // The bitrate saved in preferences decides which track starts out checked.
        final int savedSelectedBandwidth = PreferenceUtil.getBandwidthValue();
        initIndexes(tracks, savedSelectedBandwidth);
        fillViews();
    }

    public void setOnBandwidthSelectedListener(OnBandwidthSelectedListener listener) {
        mOnBandwidthSelectedListener = listener;
    }

    private void fillViews() {
        // Clearing first means repeated setTracks calls do not duplicate the buttons.
        mRadioGroup.removeAllViews();
        if (mSourceTracks == null) {
            return ;
        }
        for (Track track : mIndexedTracks) {
            final RadioButton child = (RadioButton)LayoutInflater.from(mRadioGroup.getContext())
                    .inflate(R.layout.item_bandwidth_radio, mRadioGroup, false);
            child.setText(track.getTrackInfo().getName());
            child.setId(track.getIndex() + ID_SHIFT);
            mRadioGroup.addView(child);
        }
        // Button heights are known only after layout. updateProgress returns false after it
        // changes the marker's margins, which triggers another layout pass. The listener is
        // removed only once a pass returns true.
        mRadioGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                LogTv.d(this, "onGlobalLayout");
                final boolean completedUpdatingProgress = updateProgress();
                if (completedUpdatingProgress) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mRadioGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mRadioGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
        // Checking here fires onCheckedChanged. selectElement then sees the same index and
        // returns, so the listener is not notified for the initial selection.
        if (mSelectedItemIndex >= 0) {
            mRadioGroup.check(mSelectedItemIndex + ID_SHIFT);
        }
    }

    /**
     *
     * @param bitrate actual bitrate in bits per second
     */
    public void setActualBandwidth(final int bitrate) {
        LogTv.d(this, "setActualBandwidth, bitrate = ", bitrate);
        if (mSourceTracks == null) {
            return ;
        }
        // If the closest source track is not a video track, it has no Track, and the marker stays
        // where it is.
        final int index = PlayerUtils.findClosestBandwidthIndex(mSourceTracks, bitrate);
        final Track track = findTrackBySourceIndex(index);
        if (track != null) {
            updateActualIndex(track.getIndex());
        }
    }

    private void updateActualIndex(int index) {
        mActualItemIndex = index;
        updateProgress();
    }

    /**
     * Returns true when there is nothing to lay out yet or when the progress has been set. It
     * returns false when it has just changed the layout params and must wait for the next layout.
     */
    private boolean updateProgress() {
        if (!ViewCompat.isAttachedToWindow(this) || mSourceTracks == null || mRadioGroup == null) {
            return true;
        }
        final View firstRadioButton = mRadioGroup.getChildAt(0);
        if (firstRadioButton == null) {
            return true;
        }
        final int firstChildHeight = firstRadioButton.getHeight();
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTriangleLayout.getLayoutParams();
        // For example, 5 tracks with 40px buttons give a factor of 3, a total height of 120, a top
        // margin of 60 plus padding, and a bottom margin of 20.
        final float factor = mIndexedTracks.size() - 1.5f - 0.5f;
        final int progressBarTotalHeight = (int)(factor * firstChildHeight);
        final int marginTop = (int)(1.5f * firstChildHeight) +
                getResources().getDimensionPixelSize(R.dimen.bandwidth_select_padding);
        final int marginBottom = (int)(0.5f * firstChildHeight);
        if (marginTop != params.topMargin) {
            params.topMargin = marginTop;
            params.bottomMargin = marginBottom;
            params.height = progressBarTotalHeight;
            mTriangleLayout.setLayoutParams(params);
            return false;
        }
        // With the actual index at 2 and 40px buttons, the active height is 40. The progress is
        // then 1 - 40/120 = 0.667, so setProgress receives 66.
        final int progressBarActiveHeight = (mActualItemIndex - 1) * firstChildHeight;
        LogTv.d(this, " firstChildHeight = ", firstChildHeight, "progressBarTotalHeight = ",
                progressBarTotalHeight, " progressBarActiveHeight = ", progressBarActiveHeight);
        float progress = 0;
        // A zero total height, for example with exactly two tracks, leaves the progress at 0
        // instead of dividing by zero.
        if (progressBarTotalHeight != 0) {
            progress = 1f - (float) progressBarActiveHeight / progressBarTotalHeight;
        }
        mTriangleProgress.setProgress((int) (progress * 100));
        return true;
    }

    /**
     * Repeated selection of the same index is ignored. Analytics are sent only when a listener is
     * set, and the listener receives the source-array index, not the list position.
     */
    private void selectElement(int index) {
        if (mSourceTracks == null) {
            return;
        }
        if (index == mSelectedItemIndex) {
            return;
        }
        mSelectedItemIndex = index;
        final Track track = getTrack(mSelectedItemIndex);
        if (track != null) {
            if (mOnBandwidthSelectedListener != null) {
                final PlayerTrackInfo info = track.getTrackInfo();
                if (info != null) {
                    Analytics.sendAction("Player", "Set bandwidth", info.getName(), 0L);
                }
                mOnBandwidthSelectedListener.onBandwidthSelected(track.getOriginIndex());
            }
        }
    }

    public Track getTrack(int index) {
        if (index < 0 || index >= mIndexedTracks.size()) {
            return null;
        }
        return mIndexedTracks.get(index);
    }

    /**
     * Resets the selection and the auto index but keeps mActualItemIndex. Non-video tracks are
     * skipped. For example, given [audio, auto video, 500k video, 1000k video], the list positions
     * are 0, 1 and 2, with origins 1, 2 and 3. A saved bitrate of 500k then selects position 1.
     */
    private void initIndexes(PlayerTrackInfo[] source, int playbackBitrate) {
        mAutoItemIndex = UNDEFINED;
        mSelectedItemIndex = UNDEFINED;
        mIndexedTracks.clear();
        if (source == null || source.length == 0) {
            return;
        }
        LogTv.d(this, "received selected bandwidth: " + playbackBitrate);
        for (int originIndex = 0; originIndex < source.length; originIndex++) {
            final PlayerTrackInfo info = source[originIndex];
            LogTv.d(this, "has track with bandwidth: ", info.getBitrate());
            if (info.isVideoTrack()) {
                int index = mIndexedTracks.size();
                if(info.isAuto()) {
                    if (mAutoItemIndex == UNDEFINED) {
                        mAutoItemIndex = index;
                    }
                } else {
                    // The first non-auto track flagged as playback becomes the actual index, but
                    // only if none was restored.
                    if (mActualItemIndex == UNDEFINED) {
                        if (info.isPlayback()) {
                            mActualItemIndex = index;
                        }
                    }
                }
                // The first exact bitrate match wins. Later tracks with the same bitrate are not
                // chosen.
                if (mSelectedItemIndex == UNDEFINED) {
                    if (info.getBitrate() == playbackBitrate) {
                        mSelectedItemIndex = index;
                    }
                }
                mIndexedTracks.add(new Track(info, index, originIndex));
            }
        }
        if (!mIndexedTracks.isEmpty()) {
            resolveSelectedTrackIfNeeded(source, playbackBitrate);
        }
    }

    /**
     * Runs only when no exact match was found. The closest bitrate is searched over the whole
     * source array. The auto track is used only when that search returns UNDEFINED. A closest
     * match that is a non-video track leaves the selection undefined.
     */
    private void resolveSelectedTrackIfNeeded(PlayerTrackInfo[] source, int playbackBitrate) {
        //if we did not found the bitrate
        if (mSelectedItemIndex == UNDEFINED) {
            int index = PlayerUtils.findClosestBandwidthIndex(source, playbackBitrate);
            if (index != UNDEFINED) {
                final Track track = findTrackBySourceIndex(index);
                if (track != null) {
                    mSelectedItemIndex = track.getIndex();
                }
            } else
            if (mAutoItemIndex != UNDEFINED) {
                mSelectedItemIndex = mAutoItemIndex;
            }
        }
    }

    /**
     * Linear search matching the position in the source array. It returns null for non-video
     * tracks.
     */
    private Track findTrackBySourceIndex(int index) {
        for (Track track : mIndexedTracks) {
            if (track.getOriginIndex() == index) {
                return track;
            }
        }
        return null;
    }

    /**
     * Links a source track to its list position (index) and its position in the source array
     * (origin index).
     */
    private static final class Track {

        private final PlayerTrackInfo mTrackInfo;
        private final int mIndex;
        private final int mOriginIndex;

        private Track(PlayerTrackInfo trackInfo, int index, int originIndex) {
            mTrackInfo = trackInfo;
            mIndex = index;
            mOriginIndex = originIndex;
        }

        public int getOriginIndex() {
            return mOriginIndex;
        }

        public PlayerTrackInfo getTrackInfo() {
            return mTrackInfo;
        }

        public int getIndex() {
            return mIndex;
        }
    }

    private static final class SavedState extends BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        /**
         * Carries the actual-playing index back to onRestoreInstanceState.
         */
        private int mActualItemState;

        public SavedState(Parcel source) {
            super(source);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }
    }

    public interface OnBandwidthSelectedListener {
        /**
         * @param bandwidth index of the chosen track in the source tracks
         */
        void onBandwidthSelected(int bandwidth);
    }
}
