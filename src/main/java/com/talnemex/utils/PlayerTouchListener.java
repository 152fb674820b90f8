/*
 * Turns touch gestures on a player view into player actions through the PlayerController. onTouch
 * records the view size and hands each event to a GestureDetector, which calls back into this same
 * object. A single tap toggles the controls while no advertisement is active. In fullscreen, a
 * vertical drag changes brightness on the left half or volume on the right half. A horizontal
 * fling moves to previous or next content or shows or hides related content, with its direction
 * read in reading order (RTL aware) and honouring the screen locker.
 */
package com.talnemex.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talnemex.viewmodel.player.PlayerController;

public class PlayerTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    /**
     * A fling needs a horizontal speed above 100 px/s and a horizontal travel above a tenth of the
     * view width; vertical drags scale their brightness or volume change by 2.
     */
    private static final int SWIPE_MIN_VELOCITY = 100;
    private static final int SWIPE_DISTANCE_MULTIPLIER = 10;
    private static final int PROPERTY_SCROLL_MULTIPLIER = 2;

    private final PlayerController mPlayerController;
    private final GestureDetector mGestureDetector;

    /**
     * View size cached by onTouch; the scroll and fling math below divides by these values, so
     * onTouch must run before any gesture callback.
     */
    private int mWidth;
    private int mHeight;

    public PlayerTouchListener(PlayerController playerController, Context context) {
        mPlayerController = playerController;
        mGestureDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mWidth = v.getWidth();
        mHeight = v.getHeight();

        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on the down event makes GestureDetector keep the gesture, so scroll and
        // fling callbacks for it are delivered.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The tap is consumed even while an advertisement is active; the controls just stay as
        // they are.
        if (mPlayerController.getAdvertisementController().isIdle()) {
            mPlayerController.getControls().toggleControlsVisibility();
        }

        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!mPlayerController.getControls().isFullscreen()) {
            return false;
        }

        // The direction is judged by total travel from the first touch, not by the last step, so a
        // drag that starts vertical stays vertical.
        boolean isVerticalScroll = (Math.abs(e1.getX() - e2.getX()) < Math.abs(e1.getY() - e2.getY()));

        if (isVerticalScroll) {
            // In GestureDetector, distanceY is the previous Y minus the current Y, so dragging up
            // is positive. With a height of 1000 px and a step of 10 px upward, the change is 10 /
            // 1000 * 2 = 0.02.
            if (e1.getX() < mWidth / 2) {
                // Apply brightness
                mPlayerController.getBrightnessModel().changeBrightness(distanceY / mHeight * PROPERTY_SCROLL_MULTIPLIER);
            } else {
                // Apply volume
                mPlayerController.getVolumeModel().changeVolume(distanceY / mHeight * PROPERTY_SCROLL_MULTIPLIER);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!mPlayerController.getAdvertisementController().isIdle()) {
            return false;
        }

        float distanceY = e2.getY() - e1.getY();
        float distanceX = e2.getX() - e1.getX();
        // On a 1080 px wide view the horizontal travel must exceed 108 px and be larger than the
        // vertical travel.
        if (Math.abs(distanceX) > Math.abs(distanceY) &&
                Math.abs(distanceX) > mWidth / SWIPE_DISTANCE_MULTIPLIER) {
            if (velocityX > SWIPE_MIN_VELOCITY) {
                handleHorizontalFling(true);
            } else if (velocityX < -SWIPE_MIN_VELOCITY) {
                handleHorizontalFling(false);
            }

            // Slow horizontal flings are still consumed, but they trigger nothing.
            return true;
        }

        return false;
    }

    private void handleStartToEndFling() {
        // If unlock() reports true, the fling is spent on unlocking and does nothing else.
        if (mPlayerController.getScreenLocker().unlock()) {
            return;
        }

        // In fullscreen, when related content exists but is hidden, the fling reveals it;
        // otherwise it goes to the previous content.
        if (mPlayerController.getControls().isFullscreen() && !mPlayerController.getControls().isRelatedContentVisible() &&
                mPlayerController.getContent().relatedContentAvailable.get()) {
            mPlayerController.getControls().toggleRelatedVisibility();
        } else {
            mPlayerController.getContent().switchToPreviousContent();
        }
    }

    private void handleEndToStartFling() {
        if (mPlayerController.getScreenLocker().isLocked()) {
            return;
        }

        // In fullscreen with related content showing, this fling hides it; otherwise it advances
        // to the next content.
        if (mPlayerController.getControls().isFullscreen() && mPlayerController.getControls().isRelatedContentVisible()) {
            mPlayerController.getControls().toggleRelatedVisibility();
        } else {
            mPlayerController.getContent().switchToNextContent();
        }
    }

    private void handleHorizontalFling(boolean isLeftToRight) {
        final boolean isRTL = Util.isRTL();
        // A left-to-right fling is start-to-end in a left-to-right layout, and a right-to-left
        // fling is start-to-end under RTL.
        if (!isRTL && isLeftToRight || isRTL && !isLeftToRight) {
            handleStartToEndFling();
        } else {
            handleEndToStartFling();
        }
    }
}
