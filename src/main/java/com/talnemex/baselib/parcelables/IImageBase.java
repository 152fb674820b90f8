package com.talnemex.baselib.parcelables;

import android.widget.ImageView;

/**
 * Interface defines base functionality to access image urls
 */
public interface IImageBase {
    /**
     * Returns the url of the image at its default size.
     */
    String getImageUrl();

    String getImageUrl(int width, int height);

    String getImageUrl(int width, int height, ImageView.ScaleType scaleType);

    /**
     * Refresh interval; zero means the image does not refresh.
     */
    int getRefreshRate();
}
