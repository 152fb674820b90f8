/*
 * Builds Glide image requests for IImageBase items, choosing the URL at load time from the
 * target's size. The shorter overloads default to CENTER_CROP and a scale factor of 1.
 */
package com.talnemex.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.talnemex.baselib.parcelables.IImageBase;

public class ImageUtils {

    public static DrawableTypeRequest<IImageBase> loadImage(Context context, IImageBase image) {
        return loadImage(context, image, ImageView.ScaleType.CENTER_CROP);
    }

    public static DrawableTypeRequest<IImageBase> loadImage(Context context, IImageBase image, ImageView.ScaleType scaleType) {
        return loadImage(context, image, scaleType, 1.0f);
    }

    /**
     * The loader asks the item for a URL sized to the target times scaleFactor, truncated to int:
     * a 200 by 100 target with factor 0.5 requests 100 by 50. The request is returned unstarted,
     * for the caller to configure and load into a view.
     */
    public static DrawableTypeRequest<IImageBase> loadImage(Context context, IImageBase image, final ImageView.ScaleType scaleType, final float scaleFactor) {
        return Glide
                .with(context)
                .using(new BaseGlideUrlLoader<IImageBase>(context) {
                    @Override
                    protected String getUrl(IImageBase iImageBase, int width, int height) {
                        return iImageBase.getImageUrl((int) (width * scaleFactor), (int) (height * scaleFactor), scaleType);
                    }
                })
                .load(image);
    }
}
