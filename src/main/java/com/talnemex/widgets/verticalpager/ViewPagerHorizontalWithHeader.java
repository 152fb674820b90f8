/*
 * Vertical pager that wraps each adapter it is given so that page heights come from this view.
 * Each page before the last takes a shared fraction of the pager height, and the last page takes
 * all of it. On each measure the fraction is recomputed from the absolute height, the aspect ratio
 * or the bottom offset, together with the page count. When the fraction changes, the pager is
 * repopulated through forcePopulate. getHeaderHeight turns the fraction back into pixels, children
 * may scroll only on the last page, and scroll changes go to one optional listener.
 */
package com.talnemex.widgets.verticalpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.baselib.R;

/**
 * Vertical pager where every page except the last one is a header page with a fixed
 * relative height, and the last page occupies the full height.
 * 
 * The header height is taken from, in order of priority:
 *  - height - absolute header height, used if bigger then 0;
 *  - aspect ratio - ratio between width and height, if height = 0, but aspect ratio > 0 - height
 *  is calculated as <width> / <aspect ratio>;
 *  - bottom offset - if the height and aspect ratio aren't set and it is greater then 0,
 *  height is the full height minus this offset.
 * With more than two pages, the header height is split between all header pages.
 */
public class ViewPagerHorizontalWithHeader extends VerticalViewPager {

    /*Listener for scroll position changes of the pager*/
    public static interface OnScrollChangedListener {
        void onViewScrollChanged(final View v, final int l, final int t, final int oldl, final int oldt);
    }

    /**
     * Single optional listener; setting another replaces it, and null turns forwarding off.
     */
    private OnScrollChangedListener mScrollListener;

    /**
     * Pixel size read with getDimension; zero means unset and passes priority to the next source
     * in calcHeaderRelativeHeight.
     */
    private float mHeaderHeight;
    /**
     * Width-to-height ratio; zero means unset.
     */
    private float mHeaderAspectRatio;
    private float mHeaderBottomOffset;

    /**
     * Height of one header page as a fraction of the pager height, returned by getPageHeight. A
     * value of 1.0 makes each header page as tall as the pager until a measure finds a configured
     * source.
     */
    private float mHeaderRelativeHeight;

    public ViewPagerHorizontalWithHeader(final Context context) {
        super(context);
        // Without attributes the three header sources stay zero, so this default holds unless a
        // bottom offset is set later.
        mHeaderRelativeHeight = 1.f;
        init(context);
    }

    public ViewPagerHorizontalWithHeader(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read from the XML set with no default style, and the array is recycled in
        // finally even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.PagerWithHeader,
                0, 0);
        try {
            mHeaderAspectRatio = a.getFloat(R.styleable.PagerWithHeader_header_aspect_ratio, .0f);
            mHeaderBottomOffset = a.getDimension(R.styleable.PagerWithHeader_header_bottom_offset, .0f);
            mHeaderHeight = a.getDimension(R.styleable.PagerWithHeader_header_height, .0f);
            mHeaderRelativeHeight = a.getFloat(R.styleable.PagerWithHeader_header_relative_height, 1.f);
        } finally {
            a.recycle();
        }
        init(context);
    }

    /**
     * The offset is only read during onMeasure, so a new value takes effect at the next measure
     * pass.
     */
    public void setHeaderBottomOffset(final float headerBottomOffset) {
        mHeaderBottomOffset = headerBottomOffset;
    }

    public float getHeaderBottomOffset() {
        return mHeaderBottomOffset;
    }

    /**
     * Undoes the per-page split made in calcHeaderRelativeHeight to give the total over all header
     * pages. With a 1000px pager, four pages and fraction 0.1, this gives 0.1 * 1000 * 3 = 300px.
     */
    public float getHeaderHeight() {
        float result = mHeaderRelativeHeight * getHeight();
        if (getAdapter() != null && getAdapter().getCount() > 2) {
            result *= (getAdapter().getCount() - 1);
        }
        return result;
    }

    public void setOnScrollListener(final OnScrollChangedListener listener) {
        mScrollListener = listener;
    }

    private void init(Context context) {
    }

    /**
     * Presents the source adapter shifted by startPos for position-based calls. Page heights come
     * from the enclosing pager rather than from the source.
     */
    private final class PagerAdapterWrapper extends PagerAdapter implements IPagerAdapterVertical {
        private final PagerAdapter source;
        private final int startPos;
        private final int size;
        private final int requestedCount;

        public PagerAdapterWrapper(final PagerAdapter source, final int start, final int count) {
            this.source = source;
            this.startPos = start;
            this.requestedCount = count;
            int availCnt = source.getCount() - start;
            if (availCnt < count) {
                size = availCnt;
            } else {
                size = count;
            }
        }

        private int getIndexInternal(int index) {
            return startPos + index;
        }

        @Override
        public int getCount() {
            // With the values setAdapter passes (start 0, count Integer.MAX_VALUE), this is simply
            // the source count.
            return Math.min(requestedCount, source.getCount() - startPos);
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            return source.isViewFromObject(view, object);
        }

        @Override
        public void destroyItem(final View container, final int position, final Object object) {
            source.destroyItem(container, getIndexInternal(position), object);
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            source.destroyItem(container, getIndexInternal(position), object);
        }

        @Override
        public void finishUpdate(final View container) {
            source.finishUpdate(container);
        }

        @Override
        public void finishUpdate(final ViewGroup container) {
            source.finishUpdate(container);
        }

        @Override
        public int getItemPosition(final Object object) {
            return source.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return source.getPageTitle(getIndexInternal(position));
        }

        @Override
        public float getPageWidth(final int position) {
            return source.getPageWidth(getIndexInternal(position));
        }

        @Override
        public Object instantiateItem(final View container, final int position) {
            return source.instantiateItem(container, getIndexInternal(position));
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            return source.instantiateItem(container, getIndexInternal(position));
        }

        @Override
        public void notifyDataSetChanged() {
            source.notifyDataSetChanged();
        }

        @Override
        public void registerDataSetObserver(final DataSetObserver observer) {
            source.registerDataSetObserver(observer);
        }

        @Override
        public void restoreState(final Parcelable state, final ClassLoader loader) {
            source.restoreState(state, loader);
        }

        @Override
        public Parcelable saveState() {
            return source.saveState();
        }

        @Override
        public void setPrimaryItem(final View container, final int position, final Object object) {
            source.setPrimaryItem(container, getIndexInternal(position), object);
        }

        @Override
        public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
            source.setPrimaryItem(container, getIndexInternal(position), object);
        }

        @Override
        public void startUpdate(final View container) {
            source.startUpdate(container);
        }

        @Override
        public void startUpdate(final ViewGroup container) {
            source.startUpdate(container);
        }

        @Override
        public void unregisterDataSetObserver(final DataSetObserver observer) {
            source.unregisterDataSetObserver(observer);
        }

        @Override
        public float getPageHeight(final int position) {
            return ViewPagerHorizontalWithHeader.this.getPageHeight(position);
        }
    }

    @Override
    public void setAdapter(final PagerAdapter adapter) {
        // Every adapter is wrapped before reaching the superclass, so getAdapter returns the
        // wrapper rather than the argument.
        super.setAdapter(new PagerAdapterWrapper(adapter, 0, Integer.MAX_VALUE));
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The measured size is set first so that calcHeaderRelativeHeight can read it before
        // super.onMeasure runs with the updated fraction.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        final float expectedHeaderRelHeight = calcHeaderRelativeHeight(getMeasuredWidth(), getMeasuredHeight(), mHeaderRelativeHeight);
        // Repopulates only on a change, so repeated measures at the same size don't force a
        // rebuild; the comparison uses exact float equality.
        if (expectedHeaderRelHeight != mHeaderRelativeHeight) {
            mHeaderRelativeHeight = expectedHeaderRelHeight;
            forcePopulate(0);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /*Children may scroll only while the last page is the current one*/
    @Override
    protected boolean canScroll(final View v, final boolean checkV, final int dx, final int x, final int y) {
        return getCurrentItem() == getAdapter().getCount() - 1 && super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        // The superclass runs first, and the listener then gets the same four values.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onViewScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * Returns defHeaderRelHeight while either dimension is zero or no source is configured.
     * Example: width 1080, ratio 1.8, height 1920 and three pages give 600 / 2 = 300, and 300 /
     * 1920 = 0.15625.
     */
    protected float calcHeaderRelativeHeight(int measuredWidth, int measuredHeight, float defHeaderRelHeight) {
        if (measuredWidth > 0 && measuredHeight > 0) {
            float headerHeight;
            if (mHeaderHeight > 0.0f) {
                headerHeight = mHeaderHeight;
            } else if (mHeaderAspectRatio > 0.f) {
                headerHeight = measuredWidth / mHeaderAspectRatio;
            } else if (mHeaderBottomOffset > 0.0f) {
                // Example: height 1000 and offset 200 give 800, which is a fraction of 0.8 with
                // two pages.
                headerHeight = measuredHeight - mHeaderBottomOffset;
            } else {
                return defHeaderRelHeight;
            }
            // There are count - 1 header pages; with two pages there is one header, so the guard
            // only skips a division by one.
            if (getAdapter() != null && getAdapter().getCount() > 2) {
                headerHeight /= (getAdapter().getCount() - 1);
            }

            return headerHeight / measuredHeight;
        }
        return defHeaderRelHeight;
    }

    protected float getPageHeight(final int position) {
        // Requires an adapter; with a single page, position 0 is already the last page and gets
        // the full height.
        if (position < getAdapter().getCount() - 1) {
            return mHeaderRelativeHeight;
        } else {
            /*The last page occupies the full height*/
            return 1.0f;
        }
    }

}
