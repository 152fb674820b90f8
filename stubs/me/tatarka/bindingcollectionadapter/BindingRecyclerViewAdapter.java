// A stand-in for me.tatarka bindingcollectionadapter v1 (not served), not the library: the members that
// the project's adapters call.
package me.tatarka.bindingcollectionadapter;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Shows a list in a RecyclerView: each item is inflated with the layout its ItemViewArg picks and set
 * to its data binding variable. An ObservableList is followed change by change.
 */
public class BindingRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stable ids of the items.
     */
    public interface ItemIds<T> {
        long getItemId(int position, T item);
    }

    private final ItemViewArg<T> mItemViewArg;
    private final ListChangedCallback<T> mCallback = new ListChangedCallback<>(this);
    private List<T> mItems;
    private ItemIds<T> mItemIds;

    public BindingRecyclerViewAdapter(ItemViewArg<T> arg) {
        mItemViewArg = arg;
    }

    public ItemViewArg<T> getItemViewArg() {
        return mItemViewArg;
    }

    /**
     * The same list again changes nothing: its own change events already reached the adapter.
     */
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

    /**
     * Set before the adapter is attached.
     */
    public void setItemIds(ItemIds<T> itemIds) {
        mItemIds = itemIds;
        setHasStableIds(itemIds != null);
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

    /**
     * The view type is the item's layout.
     */
    @Override
    public int getItemViewType(int position) {
        mItemViewArg.select(position, mItems.get(position));
        return mItemViewArg.layoutRes();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int layoutRes) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutRes, parent, false);
        return new BindingViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = mItems.get(position);
        mItemViewArg.select(position, item);
        onBindBinding(((BindingViewHolder) holder).mBinding, mItemViewArg.bindingVariable(), mItemViewArg.layoutRes(), position, item);
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public long getItemId(int position) {
        return mItemIds == null ? position : mItemIds.getItemId(position, mItems.get(position));
    }

    private static class BindingViewHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding mBinding;

        BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }

    /**
     * Holds the adapter weakly, so a list that outlives its screen does not keep the views; once the
     * adapter is gone the callback removes itself.
     */
    private static class ListChangedCallback<T> extends ObservableList.OnListChangedCallback<ObservableList<T>> {
        private final WeakReference<BindingRecyclerViewAdapter<T>> mAdapter;

        ListChangedCallback(BindingRecyclerViewAdapter<T> adapter) {
            mAdapter = new WeakReference<>(adapter);
        }

        private BindingRecyclerViewAdapter<T> adapter(ObservableList<T> sender) {
            BindingRecyclerViewAdapter<T> adapter = mAdapter.get();
            if (adapter == null) {
                sender.removeOnListChangedCallback(this);
            }
            return adapter;
        }

        @Override
        public void onChanged(ObservableList<T> sender) {
            BindingRecyclerViewAdapter<T> adapter = adapter(sender);
            if (adapter != null) adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(ObservableList<T> sender, int positionStart, int itemCount) {
            BindingRecyclerViewAdapter<T> adapter = adapter(sender);
            if (adapter != null) adapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(ObservableList<T> sender, int positionStart, int itemCount) {
            BindingRecyclerViewAdapter<T> adapter = adapter(sender);
            if (adapter != null) adapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(ObservableList<T> sender, int fromPosition, int toPosition, int itemCount) {
            BindingRecyclerViewAdapter<T> adapter = adapter(sender);
            if (adapter == null) return;
            for (int i = 0; i < itemCount; i++) {
                adapter.notifyItemMoved(fromPosition + i, toPosition + i);
            }
        }

        @Override
        public void onItemRangeRemoved(ObservableList<T> sender, int positionStart, int itemCount) {
            BindingRecyclerViewAdapter<T> adapter = adapter(sender);
            if (adapter != null) adapter.notifyItemRangeRemoved(positionStart, itemCount);
        }
    }
}
