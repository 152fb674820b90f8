/*
 * Declares constants and mode-switching calls for a player screen, and each call takes a Bundle of
 * parameters.
 */
package com.talnemex.tv.states;

import android.os.Bundle;

public interface IPlayerActivityStates {

    /**
     * The visible-UI values 1, 2 and 4 are separate bits, so they can be combined with bitwise OR;
     * 0 means none of them.
     */
    int NO_UI_VISIBLE      = 0;
    int ACTION_BAR_VISIBLE = 1;
    int NAVIGATION_BAR_VISIBLE = 2;
    int STATUS_BAR_INVISIBLE = 4;

    /**
     * Mode values run from 0 to 4, each one more than the one before.
     */
    int MODE_ADVERTISEMENT = 0;
    int MODE_ADVERTISEMENT_VIDEO    = MODE_ADVERTISEMENT + 1;
    int MODE_FULLSCREEN             = MODE_ADVERTISEMENT_VIDEO + 1;
    int MODE_ACTION_BAR             = MODE_FULLSCREEN + 1;
    int MODE_CHANNELS_LIST          = MODE_ACTION_BAR + 1;

    void play(Bundle params);
    void setModeAdvertisement(Bundle params);
    void setModeFullscreen(Bundle params);
    void setModeActionBar(Bundle params);
    void setModeChannelsList(Bundle params);

}
