package com.talnemex.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class UrlImageView extends ImageView {

    private final ViewSizeController mSizeController;
    /**
     * Only stored; setImageUrl does not read it.
     */
    private boolean mCacheEnabled = true;
    /** True while setImageDrawable runs, whose layout request requestLayout may skip. */
    private boolean mSettingImage;

    public UrlImageView(Context context) {
        super(context);
        mSizeController = new ViewSizeController(this);
    }

    public UrlImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSizeController = new ViewSizeController(this, attrs);
    }

    /**
     * Set images url. Bitmap will be downloaded, loaded on UI, cached.
     * @param imageUrl
     */
    public void setImageUrl(String imageUrl) {
        // A null or empty URL is ignored and leaves the current image in place rather than
        // clearing it.
        if (!TextUtils.isEmpty(imageUrl)) {
            BaseImageView.getPicasso(this.getContext()).load(imageUrl).noFade().into(this);
        }
    }

    /**
     * Stores the cache flag.
     * @param enable
     */
    public void setCacheEnabled(boolean enable) {
        mCacheEnabled = enable;
    }

    

    @SuppressLint("WrongCall")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The controller returns null when no aspect ratio applies; the original specs are then
        // used unchanged.
        final ViewSizeController.Size size = mSizeController.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (size == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(size.getWidthMeasuredSpec(), size.getHeightMeasuredSpec());
        }
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final ViewSizeController.Layout layout = mSizeController.onLayout(changed, l, t, r, b);
        if (layout == null) {
            super.onLayout(changed, l, t, r, b);
        } else {
            super.onLayout(changed, layout.getLeft(), layout.getTop(), layout.getRight(), layout.getBottom());
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        mSettingImage = true;
        super.setImageDrawable(drawable);
        mSettingImage = false;
    }

    /**
     * A layout request of a new image is passed on only when a side is not a fixed size, since only
     * then can new image content change this view's size; fixed-size views skip that relayout.
     * Other requests (new layout params, padding, visibility) are always passed on.
     */
    @Override
    public void requestLayout() {
        final ViewGroup.LayoutParams lp = getLayoutParams();
        if (!mSettingImage || lp == null || lp.width < 0 || lp.height < 0) {
            super.requestLayout();
        }
    }
}
