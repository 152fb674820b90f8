/*
 * Wraps one player track as a selectable quality entry in a list owned by a Bandwidth model. Each
 * item exposes the track's resolution, bitrate and name, and an observable current flag that the
 * owner sets. It also provides a click listener that reports a checked selection back to the
 * owner.
 */
package com.talnemex.viewmodel.item;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.view.View;
import android.widget.CompoundButton;

import com.talnemex.app.TvApplication;
import com.talnemex.smartphone.R;
import com.talnemex.tv.player.PlayerTrackInfo;
import com.talnemex.viewmodel.BaseViewModel;
import com.talnemex.viewmodel.player.Bandwidth;

import java.util.ArrayList;
import java.util.List;

public class BandwidthItem extends BaseViewModel {
    private final PlayerTrackInfo mInfo;
    public final ObservableBoolean current;

    private Bandwidth mBandwidth;


    /**
     * Builds one item per track, in track order; a null list yields an empty list rather than
     * null.
     */
    public static final ArrayList<BandwidthItem> init(Bandwidth bandwidth, List<PlayerTrackInfo> infos) {
        final ArrayList<BandwidthItem> list = new ArrayList<>();
        if (infos == null) {
            return list;
        }
        for (PlayerTrackInfo info : infos) {
            list.add(new BandwidthItem(bandwidth, info));
        }
        return list;
    }

    public BandwidthItem(Bandwidth bandwidth, PlayerTrackInfo info) {
        this.mBandwidth = bandwidth;
        this.mInfo = info;
        current = new ObservableBoolean(false);
    }

    public void setCurrent(boolean isCurrent) {
        current.set(isCurrent);
    }

    public int[] getResolution() {
        return new int[]{mInfo.getWidth(), mInfo.getHeight()};
    }

    public int getBitrate() {
        return mInfo.getBitrate();
    }

    public CharSequence getName() {
        return mInfo.getName();
    }

    /**
     * Reads strings from the application's base context. For a track that is not auto, the bitrate
     * is integer-divided by 1024, so 2097152 shows as "(2048 kbps)" and any value under 1024 shows
     * as 0 kbps.
     */
    public String getSelectedQualityMessage() {
        Context context = TvApplication.getInstance().getBaseContext();
        StringBuilder selectedQuality = new StringBuilder(context.getString(R.string.stream_quality_selected));
        selectedQuality.append(" ");
        if (mInfo.isAuto()) {
            selectedQuality.append(context.getString(R.string.auto));
        } else {
            selectedQuality.append(
                    mInfo.getName() + " (" + (mInfo.getBitrate() / 1024) + " kbps)");
        }
        return selectedQuality.toString();
    }

    public PlayerTrackInfo getInfo() {
        return mInfo;
    }

    public View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BandwidthItem.this.onClicked(v);
            }
        };
    }

    /**
     * Only a CompoundButton that is now checked notifies the owner; unchecking, or a click on any
     * other kind of view, does nothing.
     */
    private void onClicked(View view) {
        if (view instanceof CompoundButton) {
            CompoundButton button = (CompoundButton) view;
            if (button.isChecked()) {
                mBandwidth.handleItemClick(BandwidthItem.this);
            }
        }
    }
}
