/*
 * A parcelable stream with a URL and a Protocol code.
 */
package com.talnemex.baselib.mediacontent;

import android.os.Parcelable;

public interface MultimediaStream extends Parcelable {

    String getStreamUrl();

    @Protocol
    int getProtocol();
}
