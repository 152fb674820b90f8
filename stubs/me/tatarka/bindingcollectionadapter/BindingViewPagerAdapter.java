// A stand-in for me.tatarka bindingcollectionadapter v1 (not served), not the library: the members that
// the project's adapters call.
package me.tatarka.bindingcollectionadapter;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Shows a list in a ViewPager, one page per item, each inflated with the layout its ItemViewArg picks
 * and set to its data binding variable. An ObservableList's changes refresh the pages.
 */
public class BindingViewPagerAdapter<T> extends PagerAdapter {

    /**
     * The title of each page.
     */
    public interface PageTitles<T> {
        CharSequence getPageTitle(int position, T item);
    }

    private final ItemViewArg<T> mItemViewArg;
    private final ListChangedCallback<T> mCallback = new ListChangedCallback<>(this);
    private List<T> mItems;
    private PageTitles<T> mPageTitles;

    public BindingViewPagerAdapter(ItemViewArg<T> arg) {
        mItemViewArg = arg;
    }

    public ItemViewArg<T> getItemViewArg() {
        return mItemViewArg;
    }

    @SuppressWarnings("unchecked")
    public void setItems(List<T> items) {
        if (mItems == items) return;
        if (mItems instanceof ObservableList) {
            ((ObservableList<T>) mItems).removeOnListChangedCallback(mCallback);
        }
        if (items instanceof ObservableList) {
            ((ObservableList<T>) items).addOnListChangedCallback(mCallback);
        }
        mItems = items;
        notifyDataSetChanged();
    }

    public void setPageTitles(PageTitles<T> pageTitles) {
        mPageTitles = pageTitles;
    }

    /**
     * Sets the item to its variable and binds at once.
     */
    public void onBindBinding(ViewDataBinding binding, int variableId, @LayoutRes int layoutRes, int position, T item) {
        // A false result from setVariable, which means the layout lacks the variable, passes
        // unnoticed here, where the library throws.
        binding.setVariable(variableId, item);
        binding.executePendingBindings();
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPageTitles == null ? null : mPageTitles.getPageTitle(position, mItems.get(position));
    }

    /**
     * The page's view is the key object; it carries its item as its tag.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T item = mItems.get(position);
        mItemViewArg.select(position, item);
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()), mItemViewArg.layoutRes(), container, false);
        onBindBinding(binding, mItemViewArg.bindingVariable(), mItemViewArg.layoutRes(), position, item);
        View view = binding.getRoot();
        view.setTag(item);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * A page whose item left the list is dropped; the others move with their items.
     */
    @Override
    public int getItemPosition(Object object) {
        int index = mItems == null ? -1 : mItems.indexOf(((View) object).getTag());
        return index < 0 ? POSITION_NONE : index;
    }

    /**
     * Holds the adapter weakly, so a list that outlives its screen does not keep the views.
     */
    private static class ListChangedCallback<T> extends ObservableList.OnListChangedCallback<ObservableList<T>> {
        private final WeakReference<BindingViewPagerAdapter<T>> mAdapter;

        ListChangedCallback(BindingViewPagerAdapter<T> adapter) {
            mAdapter = new WeakReference<>(adapter);
        }

        private void refresh(ObservableList<T> sender) {
            BindingViewPagerAdapter<T> adapter = mAdapter.get();
            if (adapter == null) {
                sender.removeOnListChangedCallback(this);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onChanged(ObservableList<T> sender) {
            refresh(sender);
        }

        @Override
        public void onItemRangeChanged(ObservableList<T> sender, int positionStart, int itemCount) {
            refresh(sender);
        }

        @Override
        public void onItemRangeInserted(ObservableList<T> sender, int positionStart, int itemCount) {
            refresh(sender);
        }

        @Override
        public void onItemRangeMoved(ObservableList<T> sender, int fromPosition, int toPosition, int itemCount) {
            refresh(sender);
        }

        @Override
        public void onItemRangeRemoved(ObservableList<T> sender, int positionStart, int itemCount) {
            refresh(sender);
        }
    }
}
