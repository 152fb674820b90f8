package com.talnemex.view.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Sets view properties on systems whose views lack them (below API 11) through a view animation
 * that holds its end state.
 */
public final class AnimatorProxy {
    private final View mView;

    private AnimatorProxy(View view) {
        mView = view;
    }

    public static AnimatorProxy wrap(View view) {
        return new AnimatorProxy(view);
    }

    public void setAlpha(float alpha) {
        // From and to are the same alpha, with zero duration. setFillAfter keeps the value after
        // the animation ends.
        final AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
        animation.setDuration(0);
        animation.setFillAfter(true);
        // This replaces any animation running on the view.
        mView.startAnimation(animation);
    }
}
