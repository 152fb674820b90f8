/*
 * Callback that receives a clicked item of type T together with a transition bundle.
 */
package com.talnemex.v3.core.handlers;

import android.os.Bundle;

public interface ItemClickHandler<T> {
    void onItemClick(T item, Bundle transitionBundle);
}
