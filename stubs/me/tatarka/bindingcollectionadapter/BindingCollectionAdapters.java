// A stand-in for me.tatarka bindingcollectionadapter v1 (not served), not the library: the members that
// the project's adapters call.
package me.tatarka.bindingcollectionadapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

import me.tatarka.bindingcollectionadapter.factories.BindingViewPagerAdapterFactory;

/**
 * Binds a list to a ViewPager.
 */
public class BindingCollectionAdapters {
    /**
     * Keeps the adapter already set when it shows the same item views and only hands it the items;
     * else sets a new one from the factory.
     */
    @SuppressWarnings("unchecked")
    public static <T> void setAdapter(ViewPager viewPager, ItemViewArg<T> arg, List<T> items,
                                      BindingViewPagerAdapterFactory factory,
                                      BindingViewPagerAdapter.PageTitles<T> pageTitles) {
        PagerAdapter current = viewPager.getAdapter();
        if (current instanceof BindingViewPagerAdapter
                && ((BindingViewPagerAdapter<T>) current).getItemViewArg().equals(arg)) {
            ((BindingViewPagerAdapter<T>) current).setItems(items);
            ((BindingViewPagerAdapter<T>) current).setPageTitles(pageTitles);
            return;
        }
        BindingViewPagerAdapter<T> adapter = factory.create(viewPager, arg);
        adapter.setPageTitles(pageTitles);
        adapter.setItems(items);
        viewPager.setAdapter(adapter);
    }
}
