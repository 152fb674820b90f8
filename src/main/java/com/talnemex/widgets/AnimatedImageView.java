/*
 * Shows a bitmap with an animation loaded from the view's XML attributes. The first bitmap set on
 * an empty view gets that animation. A bitmap set over an existing image instead cross-fades from
 * the old drawable over CROSS_FADE_DURATION, after which a delayed runnable swaps in the plain
 * bitmap drawable. A BitmapShader of the latest bitmap is kept in the protected mBitmapPaint, but
 * it is left off the paint while a cross-fade is pending. Setting a bitmap cancels any pending
 * swap, and detaching runs the swap at once.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talnemex.baselib.R;

public class AnimatedImageView extends AppCompatImageView {

    protected Animation mAnimation;
    protected final Paint mBitmapPaint = new Paint(6);
    protected BitmapShader mBitmapShader;
    protected int mAlphaValue = 255;
    /**
     * Top layer of the cross-fade that is running; it stays null whenever no swap is pending.
     */
    private BitmapDrawable mTemporaryDrawable;
    public static final int CROSS_FADE_DURATION = 200;
    /**
     * Replaces a finished cross-fade transition with the drawable of the new bitmap.
     */
    private Runnable mFinishFadeRunnable = new Runnable() {
        @Override
        public void run() {
            Drawable currentDrawable = getDrawable();
            // If another drawable replaced the transition in the meantime, nothing is swapped and
            // mTemporaryDrawable keeps its value.
            if (currentDrawable != null && currentDrawable instanceof TransitionDrawable) {
                if (mTemporaryDrawable != null) {
                    setImageDrawable(mTemporaryDrawable);
                    mBitmapPaint.setShader(mBitmapShader);
                    mTemporaryDrawable = null;
                }
            }
        }
    };


    /**
     * This constructor skips init, so mAnimation stays null and every setImageBitmap call takes
     * the plain branch without fading.
     */
    public AnimatedImageView(Context context) {
        super(context);
    }

    public AnimatedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    public AnimatedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init(Context context, AttributeSet attrs) {

        TypedArray style = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AnimatedImageView, 0, 0);
        int animId = style.getResourceId(R.styleable.AnimatedImageView_animation, 0);
        style.recycle();

        if (animId != 0) {
            mAnimation = AnimationUtils.loadAnimation(getContext(), animId);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Cancels the swap of an earlier fade, so an old timer cannot replace a newer transition
        // before that transition has finished.
        removeCallbacks(mFinishFadeRunnable);
        if (bm != null && mAnimation != null) {
            Drawable currentDrawable = getDrawable();
            mBitmapShader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // With no previous drawable there is nothing to fade from, so the bitmap is set
            // directly and the configured animation is played instead.
            if (currentDrawable == null) {// prev image is empty (setup new image)
                super.setImageBitmap(bm);
                mBitmapPaint.setShader(mBitmapShader);
                mTemporaryDrawable = null;
                animateFade();
            } else {
                mBitmapPaint.setShader(null);
                // A fade is already running, so the view first jumps to that fade's target bitmap.
                // The new fade then starts from that bitmap and transitions are not nested.
                if (mTemporaryDrawable != null) {// was already started animations and we are setting new Bitmap
                    super.setImageDrawable(mTemporaryDrawable);
                }
                currentDrawable = getDrawable();
                mTemporaryDrawable = new BitmapDrawable(getResources(), bm);
                Drawable[] layers = new Drawable[2];
                layers[0] = currentDrawable;
                layers[1] = mTemporaryDrawable;
                TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
                super.setImageDrawable(transitionDrawable);
                transitionDrawable.startTransition(CROSS_FADE_DURATION);
                // Waits 50 ms beyond the transition, 250 ms in total, before the swap so that the
                // fade has completed.
                postDelayed(mFinishFadeRunnable, CROSS_FADE_DURATION + 50);
            }
        } else {
            // With a null bitmap or no animation, the bitmap is set with no effect and the shader
            // is updated right away.
            super.setImageBitmap(bm);
            if (bm == null) {
                mBitmapShader = null;
            } else {
                mBitmapShader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            }
            mBitmapPaint.setShader(mBitmapShader);
            mTemporaryDrawable = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFinishFadeRunnable);
        // Runs the swap now so that a detached view holds the final bitmap rather than a
        // half-finished transition.
        mFinishFadeRunnable.run();
        clearAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void setAlpha(int alpha) {
        // Keeps the shader paint's alpha in step with the view's image alpha.
        mBitmapPaint.setAlpha(alpha);
        super.setAlpha(alpha);
    }

    protected void animateFade() {
        if (mAnimation != null && getVisibility() == VISIBLE) {
            startAnimation(mAnimation);
        }
    }

}
