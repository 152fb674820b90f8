/*
 * RecyclerView adapter that, after the library binds an item, lets a selector fill one shared
 * ItemEventHandler for that position and item. If the selector named a variable, the handler is
 * then set on that variable of the row's binding. Installing a new selector refreshes all rows, so
 * rows already bound pick up the new handler.
 */
package com.talnemex.adapters;

import android.databinding.ViewDataBinding;

import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter.ItemViewArg;

public class EventBindRecyclerViewAdapter<T> extends BindingRecyclerViewAdapter<T> {

    private ItemEventHandlerSelector<T> mEventHandlerSelector = ItemEventHandlerViewArg.EMPTY_SELECTOR;
    /**
     * Starts at BINDING_VARIABLE_NONE, so no handler is bound unless a selector sets a variable.
     */
    private ItemEventHandler mEventHandler = new ItemEventHandler();

    public void setEventHandlerSelector(final ItemEventHandlerViewArg<T> eventHandler) {
        mEventHandlerSelector = eventHandler.selector;
        mEventHandler = eventHandler.itemHandler;
        notifyDataSetChanged();
    }

    public EventBindRecyclerViewAdapter(final ItemViewArg<T> itemView) {
        super(itemView);
    }

    @Override
    public void onBindBinding(ViewDataBinding binding, int variableId, int layoutRes, int position, T item) {
        // The library binding runs first here, so the handler is set after the model; the pager
        // adapter does it the other way round.
        super.onBindBinding(binding, variableId, layoutRes, position, item);
        mEventHandlerSelector.select(mEventHandler, position, item);
        if (mEventHandler.mBindingVariable != ItemEventHandler.BINDING_VARIABLE_NONE) {
            binding.setVariable(mEventHandler.mBindingVariable, mEventHandler.mHandler);
        }
    }
}
