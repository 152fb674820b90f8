/*
 * Shows player preference values in a view inflated from player_preference, handing all display
 * work to a PlayerPreferenceViewHolder built over that view.
 */
package com.talnemex.tv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.baselib.R;
import com.talnemex.baselib.fragment.BaseFragment;
import com.talnemex.utils.PlayerPreferenceViewHolder;

public class PlayerPreferenceFragment extends BaseFragment {
    PlayerPreferenceViewHolder mViewHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.player_preference, container, false);
        mViewHandler = new PlayerPreferenceViewHolder(rootView);
        return rootView;
    }

    /**
     * Usable only after onCreateView has created mViewHandler; key and value are passed straight
     * through.
     */
    public void show(int key, float value){
        mViewHandler.show(key, value);
    }
}
