// A stand-in for me.tatarka bindingcollectionadapter v1 (not served), not the library: the members that
// the project's adapters call.
package me.tatarka.bindingcollectionadapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import me.tatarka.bindingcollectionadapter.factories.BindingRecyclerViewAdapterFactory;

/**
 * Binds a list to a RecyclerView.
 */
public class BindingRecyclerViewAdapters {
    /**
     * Keeps the adapter already set when it shows the same item views and only hands it the items;
     * else sets a new one from the factory.
     */
    @SuppressWarnings("unchecked")
    public static <T> void setAdapter(RecyclerView recyclerView, ItemViewArg<T> arg, List<T> items,
                                      BindingRecyclerViewAdapterFactory factory,
                                      BindingRecyclerViewAdapter.ItemIds<T> itemIds) {
        RecyclerView.Adapter<?> current = recyclerView.getAdapter();
        if (current instanceof BindingRecyclerViewAdapter
                && ((BindingRecyclerViewAdapter<T>) current).getItemViewArg().equals(arg)) {
            ((BindingRecyclerViewAdapter<T>) current).setItems(items);
            return;
        }
        BindingRecyclerViewAdapter<T> adapter = factory.create(recyclerView, arg);
        adapter.setItemIds(itemIds);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }
}
