/*
 * Starts reveal and fade-in animations that make a view visible, and forwards their start, end and
 * cancel to an optional listener through one adapter class. Both methods set the view to VISIBLE
 * before the animation runs. reveal reads the view's current width and height, so it needs a view
 * that has been laid out.
 */
package com.talnemex.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Show animations for a view.
 */
public final class AnimationUtil {

    /**
     * Told of the animation's start, end and cancel.
     */
    public interface AnimationListener {
        boolean onAnimationStart(View view);

        boolean onAnimationEnd(View view);

        boolean onAnimationCancel(View view);
    }

    private AnimationUtil() {
    }

    /**
     * Shows the view as a circle growing from (x, y) until it covers the view.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void reveal(View view, AnimationListener listener, int x, int y) {
        // The radius reaches the corner farthest from (x, y); for a 100 by 50 view and (20, 10) it
        // is hypot(80, 40), about 89.4.
        final float radius = (float) Math.hypot(Math.max(x, view.getWidth() - x), Math.max(y, view.getHeight() - y));
        final Animator animator = ViewAnimationUtils.createCircularReveal(view, x, y, 0, radius);
        // Made visible before start so that the growing circle is drawn from the first frame.
        view.setVisibility(View.VISIBLE);
        animator.addListener(new Listener(view, listener));
        animator.start();
    }

    /**
     * Shows the view by fading it in from transparent over duration milliseconds.
     */
    public static void fadeInView(View view, int duration, AnimationListener listener) {
        // Alpha is reset to 0 before showing, so a view that was already partly visible still
        // fades from fully transparent.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration).setListener(new Listener(view, listener));
    }

    private static final class Listener extends AnimatorListenerAdapter {
        private final View mView;
        private final AnimationListener mListener;

        Listener(View view, AnimationListener listener) {
            mView = view;
            mListener = listener;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // The listener may be null, and then the events are dropped; the boolean results of
            // the listener are ignored.
            if (mListener != null) {
                mListener.onAnimationStart(mView);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (mListener != null) {
                mListener.onAnimationEnd(mView);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (mListener != null) {
                mListener.onAnimationCancel(mView);
            }
        }
    }
}
