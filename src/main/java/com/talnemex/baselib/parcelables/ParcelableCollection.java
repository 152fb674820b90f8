package com.talnemex.baselib.parcelables;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Class provides ability to store list of parcelables.
 * Useful in case list to store is so large that it fails while use in Intents
 */
public class ParcelableCollection extends BaseParcelable {

    private final Parcelable[] mItems;

    public ParcelableCollection(final List<? extends Parcelable> list) {
        if (list == null) {
            mItems = new Parcelable[0];
        } else {
            mItems = list.toArray(new Parcelable[list.size()]);
        }
    }

    private ParcelableCollection(final Parcel in) {
        // Yields null when the key is no longer in the cache; getList then returns an empty list.
        mItems = readLargeArray(in);
    }

    /**
     * Get parcelable items as list
     * @param <T> parcelable with specified type
     * @return list of parcelables
     */
    public <T extends Parcelable> ArrayList<T> getList() {
        // The elements are cast without a check, so a wrong T fails only later, where an element
        // is used.
        if (mItems == null) {
            return new ArrayList<T>(0);
        }
        final int size = mItems.length;
        final ArrayList<T> result = new ArrayList<T>(size);
        for (int i = 0; i < size; i++) {
            result.add((T) mItems[i]);
        }
        return result;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        writeLargeArray(mItems, out);
    }

    public static final Parcelable.Creator<ParcelableCollection> CREATOR = new Parcelable.Creator<ParcelableCollection>() {
        @Override
        public ParcelableCollection createFromParcel(final Parcel source) {
            return new ParcelableCollection(source);
        }

        @Override
        public ParcelableCollection[] newArray(final int size) {
            return new ParcelableCollection[size];
        }
    };

    /**
     * Helper method to get array of parcelables from bundle, stored either as a list or as a ParcelableCollection
     */
    public static <T extends Parcelable> ArrayList<T> getParcelableArrayList(Bundle extras, String key) {
        if (extras == null || key == null) {
            return new ArrayList<T>(0);
        }
        // A plain parcelable list is tried first; if the key holds none, a ParcelableCollection
        // under the same key is tried, and an empty list comes back if neither is found.
        ArrayList<T> result = extras.getParcelableArrayList(key);
        if (result == null) {
            ParcelableCollection receivedData = extras.getParcelable(key);
            result = receivedData != null ? receivedData.<T>getList() : new ArrayList<T>(0);
        }
        return result;
    }

    /**
     * Helper method to get array of parcelables from intent, stored either as a list or as a ParcelableCollection
     */
    public static <T extends Parcelable> ArrayList<T> getParcelableArrayList(Intent intent, String key) {
        if (intent == null || key == null) {
            return new ArrayList<T>(0);
        }
        ArrayList<T> result = intent.getParcelableArrayListExtra(key);
        // A plain parcelable list extra is tried first, then a ParcelableCollection under the same
        // key.
        if (result == null) {
            ParcelableCollection receivedData = intent.getParcelableExtra(key);
            result = receivedData != null ? receivedData.<T>getList() : new ArrayList<T>(0);
        }
        return result;
    }
}
