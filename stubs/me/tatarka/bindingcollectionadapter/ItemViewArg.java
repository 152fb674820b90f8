// A stand-in for me.tatarka bindingcollectionadapter v1 (not served), not the library: the members that
// the project's adapters call.
package me.tatarka.bindingcollectionadapter;

import android.support.annotation.LayoutRes;

/**
 * One ItemView for every item, or a selector that picks one per item.
 */
public final class ItemViewArg<T> {
    private final ItemView mItemView;
    private final ItemViewSelector<T> mSelector;

    public static <T> ItemViewArg<T> of(ItemView itemView) {
        return new ItemViewArg<>(itemView, null);
    }

    public static <T> ItemViewArg<T> of(ItemViewSelector<T> selector) {
        return new ItemViewArg<>(new ItemView(), selector);
    }

    private ItemViewArg(ItemView itemView, ItemViewSelector<T> selector) {
        mItemView = itemView;
        mSelector = selector;
    }

    /**
     * Makes bindingVariable() and layoutRes() those of the item at the position.
     */
    public void select(int position, T item) {
        if (mSelector != null) {
            mSelector.select(mItemView, position, item);
        }
    }

    public int bindingVariable() {
        return mItemView.bindingVariable();
    }

    @LayoutRes
    public int layoutRes() {
        return mItemView.layoutRes();
    }

    /**
     * Args made again from the same layout and variable, or from the same selector, are equal, so
     * a rebinding keeps the adapter it already has.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemViewArg)) return false;
        ItemViewArg<?> other = (ItemViewArg<?>) o;
        return mSelector != null ? mSelector.equals(other.mSelector)
                : other.mSelector == null && mItemView.equals(other.mItemView);
    }

    @Override
    public int hashCode() {
        return mSelector != null ? mSelector.hashCode() : mItemView.hashCode();
    }
}
