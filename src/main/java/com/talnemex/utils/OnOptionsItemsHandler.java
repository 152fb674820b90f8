package com.talnemex.utils;

import android.view.Menu;

/**
 * Adds its own items to an activity's options menu when the menu is created.
 */
public interface OnOptionsItemsHandler {
    /**
     * Only adds items; clicks on them are not routed through this interface.
     */
    void onCreateOptionsMenu(Menu menu);
}
