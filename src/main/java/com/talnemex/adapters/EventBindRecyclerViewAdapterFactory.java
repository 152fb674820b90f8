/*
 * Supplies an EventBindRecyclerViewAdapter whenever the binding library needs a new adapter;
 * AdapterUtils casts to this type to install event handlers.
 */
package com.talnemex.adapters;

import android.support.v7.widget.RecyclerView;

import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter.ItemViewArg;
import me.tatarka.bindingcollectionadapter.factories.BindingRecyclerViewAdapterFactory;

public class EventBindRecyclerViewAdapterFactory implements BindingRecyclerViewAdapterFactory {

    @Override
    public <T> BindingRecyclerViewAdapter<T> create(final RecyclerView view, final ItemViewArg<T> arg) {
        return new EventBindRecyclerViewAdapter<>(arg);
    }
}
