/*
 * Holds one pageable list of parcelable items with its loader id, task arguments and expected
 * total, and moves them through a Parcel. Subclasses supply the loader arguments, sort order,
 * filter flag and title. The reading constructor takes bundle, loader id, total and the wrapped
 * item list in exactly the order writeToParcel writes them. shouldLoadNextPage compares the loaded
 * count with total to decide whether more paging is needed.
 */
package com.talnemex.baselib.mediacontent;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.baselib.parcelables.ParcelableCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseItemsCollection<T extends Parcelable> extends BaseParcelable {

    public static final int COLLECTIONS_LIMIT = 20;

    protected Bundle taskArgs = new Bundle();
    protected int loaderId;
    protected int total;

    protected ArrayList<T> items;

    public BaseItemsCollection() {
    }

    /**
     * Field order here must match writeToParcel; reordering either side misreads every later
     * value.
     */
    public BaseItemsCollection(Parcel in) {
        taskArgs = in.readBundle(getClass().getClassLoader());
        loaderId = in.readInt();
        total = in.readInt();
        ParcelableCollection parcelableCollection = in.readParcelable(getClass().getClassLoader());
        items = parcelableCollection.getList();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Copies into a fresh ArrayList, so later changes to the caller's list do not reach this
     * collection; null clears the items.
     */
    public void setItems(List<T> items) {
        if (items != null) {
            this.items = new ArrayList<>(items.size());
            this.items.addAll(items);
        } else {
            this.items = null;
        }
    }

    public Bundle getTaskArgs() {
        return taskArgs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(taskArgs);
        dest.writeInt(loaderId);
        dest.writeInt(total);
        // A null list is written as an empty collection because writing null would make
        // readParcelable return null and the reading constructor fail on getList.
        ParcelableCollection parcelableCollection = new ParcelableCollection(items == null ? Collections.<T>emptyList() : items);
        dest.writeParcelable(parcelableCollection, flags);
    }

    @Override
    public int describeContents() {
        // Returns the IBase collection type code rather than a contents flag of zero.
        return IBase.TYPE_COLLECTION;
    }

    public abstract Bundle getLoaderArgs();

    public abstract String getSortBy();

    @NonNull
    public abstract String getFilterFlag();

    public abstract void setTitleAndFilterFlag(String title);

    public abstract String getTitle();

    public int getLoaderId() {
        return loaderId;
    }

    /**
     * getItems returns the internal list, so this mutates it. Total drops only when an element was
     * actually removed, keeping loaded count and total in step; e.g. 20 of 50 loaded, removing one
     * gives 19 of 49.
     */
    public void removeItem(Object channel) {
        if (getItems() != null && getItems().remove(channel))
            total--;
    }

    public int getTotal() {
        return total;
    }

    /**
     * A null list counts as zero items; e.g. 20 loaded with total 45 yields true, while 45 loaded
     * yields false.
     */
    public boolean shouldLoadNextPage() {
        return (items == null ? 0 : items.size()) < total;
    }

    /**
     * Compares task arguments, loader id and items but ignores total; hashCode uses the same three
     * fields so the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof BaseItemsCollection))
            return false;

        BaseItemsCollection other = (BaseItemsCollection) o;

        if (taskArgs != null ? !taskArgs.equals(other.taskArgs) : other.taskArgs != null)
            return false;

        if (loaderId != other.loaderId)
            return false;

        if (items != null)
            return items.equals(other.items);

        return !(other.items != null);
    }

    @Override
    public int hashCode() {
        int result = (taskArgs != null ? taskArgs.hashCode() : 0);
        result = 31 * result + loaderId;
        result = 31 * result + (items != null ? items.hashCode() : 0);
        return result;
    }
}
