/*
 * A TabLayout that sets the app-wide Calligraphy font on each tab's text as soon as the tab is
 * added. The typeface is loaded once in the constructor. Each addTab override calls super first,
 * so the tab's view exists before it is found by position and restyled. setupWithViewPager also
 * attaches a page listener that moves the indicator only while the pager settles straight from
 * idle.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class TabLayoutTv5 extends TabLayout {

    private Typeface mTypeface;

    public TabLayoutTv5(Context context) {
        this(context, null);
    }

    public TabLayoutTv5(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayoutTv5(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The path comes from Calligraphy's global config. If it is null or empty, mTypeface stays
        // null and tabs keep the theme font.
        final String fontFamily = CalligraphyConfig.get().getFontPath();
        if (!TextUtils.isEmpty(fontFamily)) {
            mTypeface = TypefaceUtils.load(context.getAssets(), fontFamily);
        }
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        // Must run after super, because that is where the tab's view is created.
        super.addTab(tab, position, setSelected);
        useTypefaceOnTab(tab);
    }

    @Override
    public void addTab(@NonNull Tab tab, boolean setSelected) {
        super.addTab(tab, setSelected);
        useTypefaceOnTab(tab);
    }

    private void useTypefaceOnTab(Tab tab) {
        if (mTypeface != null) {
            // Assumes the first child is the strip that holds one view per tab, in tab order, so
            // tab.getPosition() indexes it directly.
            final ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);
            final ViewGroup tabView = (ViewGroup) slidingTabStrip.getChildAt(tab.getPosition());
            for (int i = 0, count = tabView.getChildCount(); i < count; ++i) {
                final View view = tabView.getChildAt(i);
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    // Style 0 is Typeface.NORMAL.
                    textView.setTypeface(mTypeface, 0);
                }
            }
        }
    }

    @Override
    public void setupWithViewPager(@NonNull ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        // This listener is added alongside any listener that super registers.
        viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListenerTv5(this));

    }

    /**
     * This overrides pager listener to skip selection on intermediate states during pager scrolling.
     * On scrolling from position to position+1, scroll position will BE position on touch, but it
     * means actually intent of view pager to move to position+1.
     */
    public static class TabLayoutOnPageChangeListenerTv5 extends TabLayout.TabLayoutOnPageChangeListener {

        private final WeakReference<TabLayout> mTabLayoutRef;
        private int mScrollState;
        private int mPreviousScrollState;

        public TabLayoutOnPageChangeListenerTv5(TabLayout tabLayout) {
            super(tabLayout);
            mTabLayoutRef = new WeakReference<>(tabLayout);
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            // Only the last two states are kept; onPageScrolled compares them.
            mPreviousScrollState = mScrollState;
            mScrollState = state;
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            final TabLayout tabLayout = mTabLayoutRef.get();
            if (tabLayout != null) {
                // Example: a drag goes IDLE→DRAGGING→SETTLING, so the previous state is DRAGGING
                // and nothing updates. A smooth setCurrentItem goes IDLE→SETTLING, so the
                // indicator follows. While the user is dragging, updateText is false.
                final boolean updateText = mScrollState == ViewPager.SCROLL_STATE_SETTLING
                        && mPreviousScrollState == ViewPager.SCROLL_STATE_IDLE;
                if (updateText) {
                    tabLayout.setScrollPosition(position, positionOffset, updateText);
                }
            }
        }
    }
}
