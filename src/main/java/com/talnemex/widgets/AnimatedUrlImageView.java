/*
 * Extends UrlImageView so that an optional animation resource from XML replays each time a
 * drawable is set while the view is visible, and each time the view becomes visible. The
 * Context-only constructor skips init, so views built that way never animate.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talnemex.baselib.R;

public class AnimatedUrlImageView extends UrlImageView {

    private Animation mAnimation;


    public AnimatedUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    public AnimatedUrlImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedUrlImageView(Context context) {
        super(context);
    }

    private void init(Context context, AttributeSet attrs) {

        TypedArray style = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AnimatedUrlImageView, 0, 0);
        int animId = style.getResourceId(R.styleable.AnimatedUrlImageView_image_animation, 0);
        style.recycle();

        if (animId != 0) {
            mAnimation = AnimationUtils.loadAnimation(getContext(), animId);
        }
    }


    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Restarts the animation on every call, including calls with a null drawable, as long as
        // the view is visible.
        if (getVisibility() == VISIBLE && mAnimation != null) {
            startAnimation(mAnimation);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The visibility passed in may belong to an ancestor (changedView), so the animation also
        // replays when a parent becomes visible.
        if (visibility == VISIBLE && mAnimation != null) {
            startAnimation(mAnimation);
        }
    }
}
