/*
 * Tracks whether an ad is idle, loading or showing, and reports each real change to an optional
 * listener.
 */
package com.talnemex.advertisement.ui;

import com.talnemex.advertisement.AdStateListener;

public class AdState {

    private static final int IDLE = 0;
    private static final int LOADING = 1;
    private static final int SHOWING = 2;

    private AdStateListener mAdStateListener;
    private int mState = IDLE;

    public void setAdStateListener(AdStateListener listener) {
        mAdStateListener = listener;
    }

    public void setIdle() {
        setState(IDLE);
    }

    public void setLoading() {
        setState(LOADING);
    }

    public void setShowing() {
        setState(SHOWING);
    }

    public boolean isIdle() {
        return mState == IDLE;
    }

    private void setState(int state) {
        // Setting the current state again does nothing, so repeated setLoading calls give one
        // onPreparingAd.
        if (mState != state) {
            mState = state;
            notifyListener();
        }
    }

    private void notifyListener() {
        // With no listener, the state still changes; the change is simply not reported.
        if (mAdStateListener == null)
            return;

        if (mState == LOADING) {
            mAdStateListener.onPreparingAd();
        } else if (mState == SHOWING) {
            mAdStateListener.onStartAd();
        } else {
            mAdStateListener.onCompleteAd();
        }
    }
}
