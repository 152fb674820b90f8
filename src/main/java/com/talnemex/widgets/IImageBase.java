package com.talnemex.widgets;

import android.widget.ImageView;

/**
 * Basic behavior for the views that contain images which source is identified by the url
 */
public interface IImageBase {
    /**
     * Overloads let callers request an image sized for the given width, height and scale type.
     */
    String getImageUrl();
    String getImageUrl(final int width, final int height);
    String getImageUrl(final int width, final int height, final ImageView.ScaleType scaleType);
    int getRefreshRate();
}
