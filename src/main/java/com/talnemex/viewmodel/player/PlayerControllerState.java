/*
 * Extends PlayerState with an advertisement state, held in the same inherited mState field.
 */
package com.talnemex.viewmodel.player;

import android.databinding.Bindable;

public class PlayerControllerState extends PlayerState {
    private static final int STATE_ADVERTISEMENT = 4;

    @Bindable
    public boolean isAdvertisement() {
        return mState == STATE_ADVERTISEMENT;
    }

    public void setAdvertisement() {
        setState(STATE_ADVERTISEMENT);
    }
}
