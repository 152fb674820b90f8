/*
 * Image description that builds sized URLs by expanding url_template as a URI template with width,
 * height and crop variables. When there is no template it falls back to original_url. The last
 * expansion is cached in a transient UrlData and reused when the same size and scale type are
 * requested again. getRefreshRate returns 10 for "live_preview" images and 0 otherwise. equals and
 * hashCode cover the five data fields but not the cache.
 */
package com.talnemex.data;

import android.text.TextUtils;
import android.widget.ImageView;

import com.damnhandy.uri.template.MalformedUriTemplateException;
import com.damnhandy.uri.template.UriTemplate;
import com.damnhandy.uri.template.VariableExpansionException;
import com.talnemex.baselib.parcelables.IImageBase;
import com.talnemex.utils.LogTv;

import java.io.Serializable;

public class ImageData implements IImageBase, Serializable {

    String type;
    String original_url;
    String url_template;
    int original_width;
    int original_height;
    /**
     * Transient, so serialization drops the cache; it holds one entry, which is replaced on each
     * new expansion.
     */
    private transient UrlData mUrlData;

    /**
     * Only the template is set; original_url stays null, so getImageUrl() and the empty-template
     * fallback both return null.
     */
    public ImageData(final String aUrl) {
        url_template = aUrl;
    }

    public ImageData(final String aType,
                     final String aOriginalUrl,
                     final String aSizedUrl,
                     final int aOriginalWidth,
                     final int aOriginalHeight) {
        type = aType;
        original_url = aOriginalUrl;
        url_template = aSizedUrl;
        original_width = aOriginalWidth;
        original_height = aOriginalHeight;
    }

    public String getImageType() {
        return type;
    }

    public String getOriginalUrl() {
        return original_url;
    }

    public String getSizedUrl() {
        return url_template;
    }

    public int getOriginalWidth() {
        return original_width;
    }

    public int getOriginalHeight() {
        return original_height;
    }

    @Override
    public String toString() {
        return "Image{" +
                "original_url='" + original_url + '\'' +
                ", type='" + type + '\'' +
                ", sized_url='" + url_template + '\'' +
                ", original_width=" + original_width +
                ", original_height=" + original_height +
                '}';
    }

    @Override
    public String getImageUrl() {
        return original_url;
    }

    @Override
    public String getImageUrl(final int aWidth, final int aHeight) {
        return getImageUrl(aWidth, aHeight, ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    public String getImageUrl(final int aWidth, final int aHeight, final ImageView.ScaleType aScaleType) {
        // With no template, the original URL is returned whatever size is requested.
        if (TextUtils.isEmpty(url_template))
            return original_url;

        String url = null;
        // A cache hit needs width, height and scale type all to match; an empty cached string
        // counts as a miss and is rebuilt.
        if (mUrlData != null) {
            url = mUrlData.getUrl(aWidth, aHeight, aScaleType);
            if (url != null && !url.isEmpty())
                return url;
        }

        // Only CENTER_CROP sets crop to "c"; every other scale type, including the default
        // CENTER_INSIDE, expands crop as an empty string.
        String mode = "";
        if (aScaleType == ImageView.ScaleType.CENTER_CROP) {
            mode = "c";
        }
        // For example, a template with width, height and crop variables, asked for 300 by 200 with
        // CENTER_CROP, expands with 300, 200 and "c".
        try {
            url = UriTemplate.
                    fromTemplate(url_template).
                    set("width", aWidth).
                    set("height", aHeight).
                    set("crop", mode).
                    expand();
        } catch (VariableExpansionException e) {
            LogTv.e(this, e);
        } catch (MalformedUriTemplateException e) {
            LogTv.e(this, e);
        }
        // A failed expansion becomes an empty string; it is stored in the cache but, being empty,
        // is retried on the next identical request.
        if (url == null) {
            url = "";
        }

        mUrlData = new UrlData(aWidth, aHeight, aScaleType, url);

        return url;
    }

    @Override
    public int getRefreshRate() {
        // The constant comes first so that a null type simply yields 0.
        if("live_preview".equals(type))
            return 10;
        return 0;
    }

    /**
     * getWidth and getHeight return the same values as getOriginalWidth and getOriginalHeight.
     */
    public int getWidth() {
        return original_width;
    }

    public int getHeight() {
        return original_height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageData)) return false;

        ImageData imageData = (ImageData) o;

        if (original_width != imageData.original_width) return false;
        if (original_height != imageData.original_height) return false;
        if (type != null ? !type.equals(imageData.type) : imageData.type != null) return false;
        if (original_url != null ? !original_url.equals(imageData.original_url) : imageData.original_url != null)
            return false;
        return !(url_template != null ? !url_template.equals(imageData.url_template) : imageData.url_template != null);

    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (original_url != null ? original_url.hashCode() : 0);
        result = 31 * result + (url_template != null ? url_template.hashCode() : 0);
        result = 31 * result + original_width;
        result = 31 * result + original_height;
        // The cached URL is left out, as in equals.
        return result;
    }

    /**
     * One-entry memo of the last expanded URL, keyed by width, height and scale type.
     */
    private static class UrlData {
        int width;
        int height;
        ImageView.ScaleType scaleType;
        String requestedUrl;

        UrlData(final int aWidth, final int aHeight, final ImageView.ScaleType aScaleType, final String aUrl) {
            width = aWidth;
            height = aHeight;
            scaleType = aScaleType;
            requestedUrl = aUrl;
        }

        String getUrl(final int aWidth, final int aHeight, final ImageView.ScaleType aScaleType) {
            if (width == aWidth && height == aHeight && scaleType.equals(aScaleType)) {
                return requestedUrl;
            }
            return null;
        }
    }
}
