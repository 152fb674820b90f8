/*
 * Shows a player overlay that lists the tracks given to newInstance and passes the user's
 * bandwidth choice to a listener. The tracks go into the fragment arguments and are handed to the
 * BandwidthChoiceView when the view is created. The listener is kept only in a field, not in the
 * arguments. A fragment the system recreates therefore has no listener until setBandwidthListener
 * is called again, and a choice then only hides the player UI.
 */
package com.talnemex.baselib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.baselib.R;
import com.talnemex.tv.fragments.BaseHidablePlayerControl;
import com.talnemex.tv.player.PlayerTrackInfo;

/**
 * Simple list view with options to set bandwidth
 *
 */
public class FragmentPlayerBandwidthChoiceList extends BaseHidablePlayerControl implements BandwidthChoiceView.OnBandwidthSelectedListener {

    /**
     * Arguments key for the serialized array of track info.
     */
    public static final String TRACK_BANDWIDTH_KEY = "trackBandwidth";

    /**
     * Null until onCreateView, so setActualBandwidth does nothing before then.
     */
    private BandwidthChoiceView mBandwidthView;
    private BandwidthChoiceListener mChoiceListener;

    public interface BandwidthChoiceListener {
        /**
         * Called when a bandwidth is selected
         */
        void onChooseBandwidth(int bandwidth);
    }

    /**
     * Create new instance of this fragment
     * @param tracks list of possible quality choices
     */
    public static FragmentPlayerBandwidthChoiceList newInstance(PlayerTrackInfo[] tracks, BandwidthChoiceListener listener) {
        Bundle args = new Bundle();
        // The array is stored with putSerializable and read back with a cast in onCreateView.
        args.putSerializable(TRACK_BANDWIDTH_KEY, tracks);

        FragmentPlayerBandwidthChoiceList f = new FragmentPlayerBandwidthChoiceList();
        f.setArguments(args);
        f.setBandwidthListener(listener);
        return f;
    }

    public void setBandwidthListener(BandwidthChoiceListener listener) {
        this.mChoiceListener = listener;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bandwidth_option_list, container, false);
        // The root of the layout must be a BandwidthChoiceView, or this cast throws.
        mBandwidthView = (BandwidthChoiceView) v;
        // Touches on the list go to this fragment's touch handling, inherited from its base class.
        mBandwidthView.setOnTouchListener(this);
        mBandwidthView.setOnBandwidthSelectedListener(this);
        Bundle args = getArguments();
        if(args != null) {
            PlayerTrackInfo[] bandwidthData = (PlayerTrackInfo[]) args.getSerializable(TRACK_BANDWIDTH_KEY);
            mBandwidthView.setTracks(bandwidthData);
        }
        return v;
    }


    /**
     * Update view to show actual bandwidth
     */
    public void setActualBandwidth(int bandwidth) {
        if(mBandwidthView != null) {
            mBandwidthView.setActualBandwidth(bandwidth);
        }
    }

    @Override
    public void onBandwidthSelected(int bandwidth) {
        // The player UI is hidden before the listener is told, whether or not a listener is set.
        hideUserUi();
        if(mChoiceListener != null) {
            mChoiceListener.onChooseBandwidth(bandwidth);
        }
    }
}
