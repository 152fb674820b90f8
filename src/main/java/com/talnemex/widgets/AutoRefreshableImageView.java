/*
 * Contract for an image view that takes an image entity, a visibility and listeners for loading
 * success and loading failure.
 */
package com.talnemex.widgets;

import com.talnemex.baselib.parcelables.IImageBase;

public interface AutoRefreshableImageView {
    void setImageEntity(IImageBase imageEntity);

    void setVisibility(int visibility);

    void setImageLoadingListener(BaseImageView.ImageLoadingListener l);

    void setImageLoadingFailedListener(BaseImageView.ImageLoadingFailedListener l);
}
