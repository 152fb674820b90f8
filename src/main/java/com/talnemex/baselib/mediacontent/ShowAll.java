package com.talnemex.baselib.mediacontent;

import android.content.Intent;

/**
 * Entry point to a "show all" screen.
 */
public interface ShowAll {

    /**
     * Provides Intent, which can be used to navigate to Show All activity
     *
     * @return Intent for navigating to Show All activity
     */
    Intent getIntent();
}
