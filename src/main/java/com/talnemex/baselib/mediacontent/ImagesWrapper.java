/*
 * Presents several IImage objects as one, forwarding each getter to a current image chosen with
 * StdRandom at construction. Sized URL requests re-pick the current image as the one whose
 * original aspect ratio is closest to the requested width over height. That choice persists, so
 * later unsized getters such as getImageUrl() and getOriginalWidth() follow it. The list and index
 * are parcelled in the same order they are read back.
 */
package com.talnemex.baselib.mediacontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.utils.StdRandom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ImagesWrapper implements IImage, Serializable {
    ArrayList<IImage> images = new ArrayList<>();
    /**
     * Index into images used by every delegating getter; findImageBySize rewrites it.
     */
    int currentIndex;

    public ImagesWrapper(List<? extends IImage> images) {
        this.images.addAll(images);
        // The starting image is drawn with StdRandom.uniform over the list size.
        currentIndex = StdRandom.uniform(images.size());
    }

    /**
     * Reads the list first and then the index, mirroring writeToParcel.
     */
    public ImagesWrapper(Parcel parcel) {
        parcel.readList(images, getClass().getClassLoader());
        currentIndex = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(images);
        dest.writeInt(currentIndex);
    }

    public static final Parcelable.Creator<ImagesWrapper> CREATOR = new Parcelable.Creator<ImagesWrapper>() {

        @Override
        public ImagesWrapper createFromParcel(Parcel source) {
            return new ImagesWrapper(source);
        }

        @Override
        public ImagesWrapper[] newArray(int size) {
            return new ImagesWrapper[size];
        }
    };

    @Override
    public String getImageUrl() {
        return getCurrentImage().getImageUrl();
    }

    @Override
    public String getTemplateUrl() {
        return getCurrentImage().getTemplateUrl();
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public String getImageUrl(int width, int height) {
        // Side effect: this call moves currentIndex to the best-matching image.
        IImage image = findImageBySize(width, height);
        return image.getImageUrl(width, height);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public String getImageUrl(int width, int height, ImageView.ScaleType scaleType) {
        IImage image = findImageBySize(width, height);
        return image.getImageUrl(width, height, scaleType);
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, whatever the wrapped images hold.
        return false;
    }

    @Override
    public int getOriginalWidth() {
        return getCurrentImage().getOriginalWidth();
    }

    @Override
    public int getOriginalHeight() {
        return getCurrentImage().getOriginalHeight();
    }

    @Override
    public int getRefreshRate() {
        return getCurrentImage().getRefreshRate();
    }

    @Override
    public int getRefreshRate(TimeUnit timeUnit) {
        return getCurrentImage().getRefreshRate(timeUnit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private IImage getCurrentImage() {
        return images.get(currentIndex);
    }

    private IImage findImageBySize(float width, float height) {
        // A zero height would divide by zero below, so the current image is kept.
        if (height == 0)
            return getCurrentImage();

        float imageAspect = width / height;
        // Starting from the current image lets it win ties, and the strict comparison keeps the
        // earliest of equally good others; e.g. for 1600x900 (1.78), a current 1000x1000 image
        // (diff 0.78) loses to a 1920x1080 one (diff about 0).
        int current = currentIndex;
        float minDiff = aspectDiff(current, imageAspect);
        for (int i = 0; i < images.size(); ++i) {
            float diff = aspectDiff(i, imageAspect);
            if (diff < minDiff) {
                minDiff = diff;
                current = i;
            }
        }
        currentIndex = current;
        return getCurrentImage();
    }

    private float aspectDiff(int position, float imageAspect) {
        IImage image = images.get(position);
        // Images without a height score Float.MAX_VALUE, so any image with a measured height beats
        // them.
        if (image.getOriginalHeight() == 0)
            return Float.MAX_VALUE;
        // Multiplying by 1f forces float division; integer division of 1920 by 1080 would give 1.
        float aspectRatio = image.getOriginalWidth() * 1f / image.getOriginalHeight();
        return Math.abs(imageAspect - aspectRatio);
    }
}
