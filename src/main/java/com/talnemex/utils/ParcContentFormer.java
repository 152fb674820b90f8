/*
 * Groups Parcelable items into buckets keyed by each item's describeContents() value and carries
 * that grouping through a Parcel. The list constructor fills a SparseArray of lists through
 * formatArray, skipping null items. writeToParcel emits the bucket count and then one key and list
 * pair per bucket, and the private Parcel constructor reads them back in the same order. Each
 * getItems variant returns new lists, so callers cannot change the stored buckets.
 */
package com.talnemex.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.talnemex.baselib.parcelables.BaseParcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ParcContentFormer<T extends Parcelable> extends BaseParcelable {
	private final SparseArray<ArrayList<T>> mItems;

	public ParcContentFormer(List<T> items) {
		if (items == null)
			items = Collections.emptyList();
		mItems = new SparseArray<ArrayList<T>>(items.size());
		formatArray(mItems, items);
	}

	private ParcContentFormer(Parcel parcel) {
		int itemsCount = parcel.readInt();
		mItems = new SparseArray<ArrayList<T>>(itemsCount);

		final ClassLoader classLoader = getClassLoader();
		for (int i = 0; i < itemsCount; i++) {
			// The key must be read before its list because writeToParcel writes each key ahead of
			// its list; keyAt iteration there yields ascending keys, which suits
			// SparseArray.append.
			mItems.append(parcel.readInt(), parcel.<T> readArrayList(classLoader));
		}
	}

	public ArrayList<T> getItems(int contentType) {
		List<T> list = mItems.get(contentType);
		// A missing key yields an empty list, never null, and a present bucket is copied.
		return (list == null) ? new ArrayList<T>(0) : new ArrayList<T>(list);
	}

	@SuppressWarnings("unchecked")
	public <TT extends T> ArrayList<TT> getItems(Class<TT> type) {
		ArrayList<TT> items = new ArrayList<TT>();
		Parcelable item = null;
		try {
			// The type needs a no-argument constructor; the throwaway instance exists only to
			// learn its describeContents() key, and any instantiation failure is logged and gives
			// an empty list.
			item = type.newInstance();
		} catch (Exception e) {
			LogTv.e(this, e);
			return items;
		}
		List<T> list = mItems.get(item.describeContents());
		if (list == null)
			return new ArrayList<TT>(0);

		for (int i = 0, size = list.size(); i < size; i++)
			items.add((TT) list.get(i));

		return items;
	}

	/**
	 * Buckets are concatenated in argument order, and a repeated key repeats its items; for
	 * example getItems(2, 5) returns bucket 2 followed by bucket 5.
	 */
	public ArrayList<T> getItems(int... contentTypes) {
		ArrayList<T> res = new ArrayList<T>();
		for (int i : contentTypes)
			res.addAll(getItems(i));

		return res;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		final int count = mItems.size();
		dest.writeInt(count);

		for (int i = 0; i < count; i++) {
			dest.writeInt(mItems.keyAt(i));
			dest.writeList(mItems.valueAt(i));
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mItems == null) ? 0 : mItems.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ParcContentFormer<T> other = (ParcContentFormer<T>) obj;
		if (mItems == null) {
			if (other.mItems != null)
				return false;
		} else if (!equalsSparseArray(mItems, other.mItems))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "ParcContentFormer [mItems=" + mItems + "]";
	}

	public static final Parcelable.Creator<ParcContentFormer> CREATOR = new Parcelable.Creator<ParcContentFormer>() {
		@Override
		public ParcContentFormer createFromParcel(Parcel parcel) {
			return new ParcContentFormer(parcel);
		}

		@Override
		public ParcContentFormer[] newArray(int size) {
			return new ParcContentFormer[size];
		}
	};

	private static final <T extends Parcelable> void formatArray(SparseArray<ArrayList<T>> array, List<T> items) {
		int key;
		ArrayList<T> list;
		for (T item : items) {
			if (item == null)
				continue;

			// Items with describeContents() values 1, 0, 1 (a, b, c) end up as bucket 0 holding
			// [b] and bucket 1 holding [a, c], in input order.
			key = item.describeContents();
			list = array.get(key);
			if (list == null) {
				list = new ArrayList<T>(8);
				array.append(key, list);
			}
			list.add(item);
		}
	}
}
