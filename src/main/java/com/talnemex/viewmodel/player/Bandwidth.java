/*
 * Model behind a quality picker and a playback status notice. setTracks keeps only the tracks that
 * pass the video-type check, wraps them as items, and marks as current the item whose bitrate
 * matches the saved preference, or the closest one. updateInfo records the bitrate the stream is
 * playing at, then finds the matching item to set playItem and the audio-only flag. Buffering and
 * error reports set the low-speed flag and compose the notice text. Item clicks return through
 * handleItemClick, which marks the new current item and passes the choice to the callback.
 */
package com.talnemex.viewmodel.player;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ObservableList;
import android.text.TextUtils;

import com.talnemex.smartphone.R;
import com.talnemex.tv.player.PlayerTrackInfo;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.viewmodel.BaseViewModel;
import com.talnemex.viewmodel.item.BandwidthItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Bandwidth extends BaseViewModel {
    public final ObservableBoolean audioOnlyMode = new ObservableBoolean(false);
    public final ObservableBoolean lowInternetSpeed = new ObservableBoolean(false);
    public final ObservableBoolean hasTracksToSelect = new ObservableBoolean(false);
    public final ObservableInt playItem = new ObservableInt(0);
    public final ObservableInt itemsCount = new ObservableInt(0);
    public final ObservableField<String> firstNotifyLine = new ObservableField<>();

    private final ObservableList<BandwidthItem> mItems = new ObservableArrayList<>();
    /**
     * Bitrate last reported by updateInfo; it is -1 until then, so update finds no matching item
     * before the first report.
     */
    private int mLatestStreamBandwidth = -1;

    private final Callback mCallback;

    public Bandwidth(Callback callback) {
        mCallback = callback;
    }

    public boolean noTracks() {
        return mItems.isEmpty();
    }

    /**
     * Items are replaced before the count, the selectable flag and the current selection are
     * computed from them. Every new track list also clears the low-speed flag.
     */
    public void setTracks(List<PlayerTrackInfo> tracks) {
        final List<PlayerTrackInfo> videoTracks = filterVideoTracks(tracks);
        lowInternetSpeed.set(false);
        mItems.clear();
        mItems.addAll(BandwidthItem.init(this, videoTracks));
        itemsCount.set(mItems.size());
        hasTracksToSelect.set(hasBandwidthToSelect(videoTracks));
        setCurrentTrackByBandwidth(PreferenceUtil.getBandwidthValue());
    }

    public void setTracks(PlayerTrackInfo[] tracks) {
        setTracks(tracks == null ? null : Arrays.asList(tracks));
    }

    public ObservableList<BandwidthItem> getItems() {
        return mItems;
    }

    public void updateInfo(int bandwidth) {
        mLatestStreamBandwidth = bandwidth;
        update();
    }

    /**
     * A negative rate marks the end of buffering: the low-speed flag is cleared and the audio-only
     * state is recomputed. Otherwise the rate is integer-divided by 1024, e.g. 204800 gives 200
     * and the notice reads the low-connection text plus " (200 kbps)". Below 1024 the speed is 0
     * and no figure is shown. The switch-to-auto hint is added only when a positive bandwidth
     * preference is saved.
     */
    public void updateBuffering(int downloadRate) {
        if (downloadRate < 0) {
            lowInternetSpeed.set(false);
            update();
            LogTv.v(this, "buffering end");
        } else {
            int speed = downloadRate / 1024;
            LogTv.v(this, "buffering start (", speed, " kbps)");
            final StringBuilder reason = new StringBuilder();
            reason.append(getString(R.string.low_connection));
            if (speed > 0) reason.append(" (" + speed + " kbps)");
            setMessage(reason.toString(),
                    PreferenceUtil.getBandwidthValue() > 0 ? getString(R.string.recommend_switch_to_auto) : "");
            lowInternetSpeed.set(true);
        }
    }

    public void updateError() {
        setMessage(getString(R.string.spbtvmp_drm_offline_error), "");
        lowInternetSpeed.set(true);
    }

    /**
     * Finds the first item whose bitrate equals the latest reported one and stores its index in
     * playItem. If that track is audio, the audio-only notice is shown and the method returns
     * early; the notice carries a reason only when the track's bitrate differs from the saved
     * preference. A video match, or no match at all, clears audioOnlyMode, and with no match
     * playItem keeps its old value.
     */
    public void update() {
        for (int i = 0; i < mItems.size(); ++i) {
            final PlayerTrackInfo item = mItems.get(i).getInfo();
            if (item.getBitrate() == mLatestStreamBandwidth) {
                playItem.set(i);
                if (item.isAudio()) {
                    final StringBuilder reason = new StringBuilder();
                    if (item.getBitrate() != PreferenceUtil.getBandwidthValue()) {
                        reason.append(getString(R.string.stream_audio_only_reason));
                    }
                    setMessage(getString(R.string.stream_audio_only), reason.toString());
                    audioOnlyMode.set(true);
                    return;
                }
                break;
            }
        }
        audioOnlyMode.set(false);
    }

    public void handleItemClick(BandwidthItem item) {
        updateCurrentItem(item);
        if (mCallback != null) {
            mCallback.selectPlayerBandwidth(item);
        }
    }

    private List<PlayerTrackInfo> filterVideoTracks(List<PlayerTrackInfo> tracks) {
        if (tracks == null) {
            tracks = Collections.emptyList();
        }
        final List<PlayerTrackInfo> videoTracks = new ArrayList<>();
        for (PlayerTrackInfo info : tracks) {
            if (info.hasTrackType(1)) {
                videoTracks.add(info);
            }
        }
        return videoTracks;
    }


    /**
     * Joins the two lines with one space; an empty or null second line leaves the first line
     * unchanged.
     */
    private void setMessage(String firstLine, String secondLine) {
        if (!TextUtils.isEmpty(secondLine)) {
            firstLine = firstLine + " " + secondLine;
        }
        firstNotifyLine.set(firstLine);
    }

    /**
     * Counts video tracks that are not auto, and there is a choice only with two or more. So one
     * fixed track plus auto gives false.
     */
    private boolean hasBandwidthToSelect(List<PlayerTrackInfo> items) {
        if (items == null) {
            return false;
        }
        int count = 0;
        for (PlayerTrackInfo item : items) {
            if (item.isVideoTrack()) {
                if (!item.isAuto()) count++;
            }
        }
        return count > 1;
    }

    /**
     * An exact bitrate match wins. Otherwise PlayerUtils picks the closest index, and a negative
     * index falls back to the first item.
     */
    private void setCurrentTrackByBandwidth(int bandwidth) {
        if (mItems.isEmpty()) return;
        BandwidthItem current = null;
        for (BandwidthItem item : mItems) {
            if (item.getBitrate() == bandwidth) {
                current = item;
                break;
            }
        }
        if (current == null) {
            final List<PlayerTrackInfo> infos = new ArrayList<>(mItems.size());
            for (BandwidthItem item : mItems) {
                infos.add(item.getInfo());
            }
            final int closestIndex = PlayerUtils.findClosestBandwidthIndex(infos, bandwidth);
            if (closestIndex < 0) {
                current = mItems.get(0);
            } else {
                current = mItems.get(closestIndex);
            }
        }

        updateCurrentItem(current);
    }

    /**
     * Every item that shares the chosen bitrate is marked current, so two tracks with equal
     * bitrates are both flagged.
     */
    private void updateCurrentItem(BandwidthItem current) {
        if (current == null) return;
        final int bitrate = current.getInfo().getBitrate();
        for (BandwidthItem item : mItems) {
            item.setCurrent(item.getInfo().getBitrate() == bitrate);
        }
    }

    public interface Callback {
        void selectPlayerBandwidth(BandwidthItem item);
    }
}
