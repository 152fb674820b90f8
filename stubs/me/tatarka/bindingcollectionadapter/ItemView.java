// A stand-in for me.tatarka bindingcollectionadapter v1 (not served), not the library: the members that
// the project's adapters call.
package me.tatarka.bindingcollectionadapter;

import android.support.annotation.LayoutRes;

/**
 * The layout an item is shown with and the data binding variable the item is set to.
 */
public final class ItemView {
    private int mBindingVariable;
    @LayoutRes
    private int mLayoutRes;

    public static ItemView of(int bindingVariable, @LayoutRes int layoutRes) {
        return new ItemView().set(bindingVariable, layoutRes);
    }

    public ItemView set(int bindingVariable, @LayoutRes int layoutRes) {
        mBindingVariable = bindingVariable;
        mLayoutRes = layoutRes;
        return this;
    }

    public int bindingVariable() {
        return mBindingVariable;
    }

    @LayoutRes
    public int layoutRes() {
        return mLayoutRes;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemView)) return false;
        ItemView other = (ItemView) o;
        return mBindingVariable == other.mBindingVariable && mLayoutRes == other.mLayoutRes;
    }

    @Override
    public int hashCode() {
        return 31 * mBindingVariable + mLayoutRes;
    }
}
