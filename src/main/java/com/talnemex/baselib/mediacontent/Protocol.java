/*
 * Source-only IntDef that limits MultimediaStream.getProtocol to five protocol codes from 0 to 4,
 * with UKNOWN at 0.
 */
package com.talnemex.baselib.mediacontent;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        Protocol.UKNOWN,
        Protocol.HTTP_LIVE,
        Protocol.DASH,
        Protocol.RTSP,
        Protocol.SMOOTH
})
@Retention(RetentionPolicy.SOURCE)
public @interface Protocol {
    int UKNOWN = 0;
    int HTTP_LIVE = 1;
    int DASH = 2;
    int RTSP = 3;
    int SMOOTH = 4;
}
