package com.talnemex.baselib.parcelables;

import android.os.Parcelable;

import java.util.concurrent.TimeUnit;

/**
 * Interface defines base functionality to access image urls
 */
public interface IImage extends Parcelable, IImageBase {

    /**
     * get the width of the image provided by server
     *
     * @return return the image width
     */
    int getOriginalWidth();

    /**
     * get the height of the image provided by server
     *
     * @return return the image height
     */
    int getOriginalHeight();

    /**
     * Refresh interval given in the requested unit.
     */
    int getRefreshRate(TimeUnit timeUnit);

    /**
     * True when the image has no usable url.
     */
    boolean isEmpty();

    String getTemplateUrl();

}
