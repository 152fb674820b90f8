/*
 * Event handler contract for item clicks, receiving the clicked view object.
 */
package com.talnemex.v3.view;

import com.talnemex.adapters.IEventHandler;

public interface ItemClickListener extends IEventHandler {

    void onItemClick(Object view);

}
