// A stand-in for me.tatarka bindingcollectionadapter v1 (not served), not the library: the members that
// the project's adapters call.
package me.tatarka.bindingcollectionadapter.factories;

import android.support.v4.view.ViewPager;

import me.tatarka.bindingcollectionadapter.BindingViewPagerAdapter;
import me.tatarka.bindingcollectionadapter.ItemViewArg;

/**
 * Makes the adapter BindingCollectionAdapters sets on a ViewPager.
 */
public interface BindingViewPagerAdapterFactory {
    <T> BindingViewPagerAdapter<T> create(ViewPager viewPager, ItemViewArg<T> arg);
}
