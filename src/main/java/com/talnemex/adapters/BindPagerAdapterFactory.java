/*
 * Creates BindPagerAdapter instances for the binding library, each using the page width fixed when
 * the factory was built. The no-argument form uses 1, a full page, which is what AdapterUtils'
 * PAGER_FACTORY gets.
 */
package com.talnemex.adapters;

import android.support.v4.view.ViewPager;

import me.tatarka.bindingcollectionadapter.BindingViewPagerAdapter;
import me.tatarka.bindingcollectionadapter.ItemViewArg;
import me.tatarka.bindingcollectionadapter.factories.BindingViewPagerAdapterFactory;

public class BindPagerAdapterFactory implements BindingViewPagerAdapterFactory {

    private final float mPageWidth;

    public BindPagerAdapterFactory() {
        mPageWidth = 1.f;
    }

    public BindPagerAdapterFactory(final float pageWidth) {
        mPageWidth = pageWidth;
    }

    @Override
    public <T> BindingViewPagerAdapter<T> create(ViewPager viewPager, ItemViewArg<T> itemView) {
        return new BindPagerAdapter<>(itemView, mPageWidth);
    }
}
