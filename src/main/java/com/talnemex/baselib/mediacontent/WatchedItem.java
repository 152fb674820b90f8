/*
 * A parcelable wrapper that exposes the watched MultiMedia item.
 */
package com.talnemex.baselib.mediacontent;

import android.os.Parcelable;

public interface WatchedItem extends Parcelable {

    MultiMedia getItem();
}
