/*
 * Shows an image ad by adding an ImageView to the container and loading the ad URL into it with
 * Glide. A failed load is reported to AdView as an error and a successful load as a start. A tap
 * reports a click only when the ad has a click URL.
 */
package com.talnemex.advertisement.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.talnemex.advertisement.data.Ad;

public class AdImagePresenter implements AdPresenter {

    private final ViewGroup mContainer;
    private final AdView mAdView;

    public AdImagePresenter(ViewGroup container, AdView adView) {
        mContainer = container;
        mAdView = adView;
    }

    @Override
    public void showAd(Ad ad, int position) {
        final ImageView imageView = new ImageView(mContainer.getContext());
        imageView.setBackgroundResource(com.talnemex.advertisement.R.color.ad_background);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mContainer.addView(imageView);

        final GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(imageView);

        if (ad.getClickTarget().hasUrl()) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdView.onAdClick();
                }
            });
        }

        Glide.with(mContainer.getContext())
                .load(ad.getUrl())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        mAdView.onAdError();
                        // Returning false lets Glide continue its default handling, so the target
                        // still gets the drawable on success and its normal failure handling on
                        // error.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        mAdView.onAdStart();
                        return false;
                    }
                })
                .into(target);
    }

    @Override
    public void onAdComplete() {

    }
}
