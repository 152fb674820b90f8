/*
 * Forwards four data-binding attributes straight to the matching PlayerHolder setters: the player
 * callback, video size, fullscreen flag and scale type.
 */
package com.talnemex.utils.binding;

import android.databinding.BindingAdapter;

import com.talnemex.widgets.PlayerHolder;

public class PlayerHolderBinding {
    @BindingAdapter("callback")
    public static void setSurfaceCallback(PlayerHolder view, PlayerHolder.PlayerCallback callback) {
        view.setCallback(callback);
    }

    /**
     * Both attributes must be bound together; width and height are applied in one call.
     */
    @BindingAdapter({"videoWidth", "videoHeight"})
    public static void setVideoSize(PlayerHolder view, int videoWidth, int videoHeight) {
        view.setVideoSize(videoWidth, videoHeight);
    }

    @BindingAdapter("fullscreen")
    public static void setFullscreen(PlayerHolder view, boolean fullscreen) {
        view.setFullscreen(fullscreen);
    }

    @BindingAdapter("scaleType")
    public static void setScaleType(PlayerHolder view, int scaleType) {
        view.setScaleType(scaleType);
    }
}
