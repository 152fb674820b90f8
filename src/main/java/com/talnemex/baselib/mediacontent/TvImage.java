/*
 * Source-only IntDef listing the four image kinds MultiMedia.getTvImage accepts, numbered 0 to 3.
 */
package com.talnemex.baselib.mediacontent;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
                TvImage.BACKGROUND,
                TvImage.POSTER,
                TvImage.PREVIEW,
                TvImage.LOGO
        }
)
@Retention(RetentionPolicy.SOURCE)
public @interface TvImage {
    int BACKGROUND = 0;
    int POSTER = 1;
    int PREVIEW = 2;
    int LOGO = 3;
}
