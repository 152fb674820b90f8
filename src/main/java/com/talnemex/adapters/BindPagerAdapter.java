/*
 * Pager adapter that, before each page is bound, lets a selector fill one shared ItemEventHandler
 * for that position and item. If the selector named a variable, the handler is then set on that
 * variable of the page's binding. AdapterUtils supplies the selector and handler through
 * setEventHandlerSelector. Unlike the recycler adapter, this does not rebind pages that are
 * already shown. Every page reports the same width.
 */
package com.talnemex.adapters;

import android.databinding.ViewDataBinding;

import me.tatarka.bindingcollectionadapter.BindingViewPagerAdapter;
import me.tatarka.bindingcollectionadapter.ItemViewArg;

public class BindPagerAdapter<T> extends BindingViewPagerAdapter<T> {

    /**
     * The fraction of the pager's width each page takes: 1 fills the pager, and 0.5 would show two
     * pages side by side.
     */
    private final float mPageWidth;

    private ItemEventHandlerSelector<T> mEventHandlerSelector = ItemEventHandlerViewArg.EMPTY_SELECTOR;
    private ItemEventHandler mEventHandler = new ItemEventHandler();

    public void setEventHandlerSelector(final ItemEventHandlerViewArg<T> eventHandler) {
        mEventHandlerSelector = eventHandler.selector;
        mEventHandler = eventHandler.itemHandler;
    }

    public BindPagerAdapter(final ItemViewArg<T> itemView, final float pageWidth) {
        super(itemView);
        mPageWidth = pageWidth;
    }

    public BindPagerAdapter(final ItemViewArg<T> itemView) {
        this(itemView, 1.f);
    }

    @Override
    public void onBindBinding(ViewDataBinding binding, int variableId, int layoutRes, int position, T item) {
        // The one handler object is overwritten for each page, and it is set before the model is
        // bound.
        mEventHandlerSelector.select(mEventHandler, position, item);
        if (mEventHandler.mBindingVariable != ItemEventHandler.BINDING_VARIABLE_NONE) {
            binding.setVariable(mEventHandler.mBindingVariable, mEventHandler.mHandler);
        }
        super.onBindBinding(binding, variableId, layoutRes, position, item);
    }

    @Override
    public float getPageWidth(int position) {
        return mPageWidth;
    }
}
