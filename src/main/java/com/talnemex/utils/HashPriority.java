/*
 * Keeps values grouped by integer priority within a fixed range, with one bucket per priority, so
 * callers can fetch every value below a priority or at and above it. Each bucket is a singly
 * linked chain that ends at a shared sentinel entry. A parallel count array tracks each chain's
 * length, and the queries sum it to pre-size their result lists. Priorities outside the range are
 * clamped to the nearest end bucket by the index function that put, remove and both queries share.
 */
package com.talnemex.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HashPriority<Value> {

    private final int mMinPriority;
    private final int mHashSize;
    /**
     * Head of each bucket's chain; an empty bucket points straight at mTrailingEntry rather than
     * at null.
     */
    private final Entry<Value>[] mValues;
    /**
     * Per-bucket value counts, kept in step with the chains by put and remove.
     */
    private final int[] mSizes;
    private final Entry<Value> mTrailingEntry;
    private final List<Value> mEmpty = Collections.emptyList();

    /**
     * Needs maxPriority >= minPriority; for example, min 1 and max 5 give five buckets with
     * indexes 0 to 4.
     */
    public HashPriority(int minPriority, int maxPriority) {
        mMinPriority = minPriority;
        mHashSize = maxPriority - minPriority + 1;
        //noinspection unchecked
        mValues = new Entry[mHashSize];
        mSizes = new int[mHashSize];
        mTrailingEntry = new Entry<Value>(null, null);
        for (int i = 0; i < mHashSize; i ++) {
            mValues[i] = mTrailingEntry;
        }
    }

    public int getSize() {
        int size = 0;
        int hashSize = mHashSize;
        for (int i = 0; i < hashSize; i ++) {
            size += mSizes[i];
        }
        return size;
    }

    /**
     * Walks buckets from the lowest up to, but not including, the bucket for priority. Values come
     * out in ascending priority, and within one bucket the most recently put come first. A
     * priority at or below the minimum maps to bucket 0 and yields the shared empty list.
     */
    public List<Value> getLower(int priority) {
        int index = indexFor(priority);
        int size = 0;
        for (int i = 0; i < index; i ++) {
            size += mSizes[i];
        }
        if (size == 0) {
            // Shared immutable list, so callers must not add to the result.
            return mEmpty;
        }
        List<Value> list = new ArrayList<Value>(size);
        for (int i = 0; i < index; i ++) {
            Entry<Value> entry = mValues[i];
            while (entry != mTrailingEntry) {
                list.add(entry.mValue);
                entry = entry.mNext;
            }
        }
        return list;
    }

    /**
     * Same walk as getLower, but from the priority's own bucket up to the top one; a priority
     * above the maximum lands in the last bucket, so its values still count as equal.
     */
    public List<Value> getHigherAndEqual(int priority) {
        int index = indexFor(priority);
        int size = 0;
        int endIndex = mHashSize;
        for (int i = index; i < endIndex; i ++) {
            size += mSizes[i];
        }
        if (size == 0) {
            return mEmpty;
        }
        List<Value> list = new ArrayList<Value>(size);
        for (int i = index; i < endIndex; i ++) {
            Entry<Value> entry = mValues[i];
            while (entry != mTrailingEntry) {
                list.add(entry.mValue);
                entry = entry.mNext;
            }
        }
        return list;
    }

    /**
     * Prepends to the chain without checking for an existing copy, so the same value can be put
     * more than once.
     */
    public void put(int priority, Value value) {
        int index = indexFor(priority);
        Entry<Value> oldEntry = mValues[index];
        Entry<Value> newEntry = new Entry<Value>(value, oldEntry);
        mSizes[index] ++;
        mValues[index] = newEntry;
    }

    /**
     * Matches by reference, not equals, and looks only in the bucket the priority maps to, so it
     * must be given the priority the value was put with. Every copy of the value in that bucket is
     * unlinked in one pass.
     */
    public void remove(int priority, Value value) {
        if (value == null) {
            return;
        }
        int index = indexFor(priority);
        Entry<Value> entry = mValues[index];
        int count = 0;
        Entry<Value> prev = null;
        while (entry != mTrailingEntry) {
            Value curValue = entry.mValue;
            Entry<Value> next = entry.mNext;
            if (curValue == value) {
                count ++;
                // prev is left unchanged after a removal, so the next kept entry is linked back to
                // the last kept one.
                if (prev != null) {
                    prev.mNext = entry.mNext;
                } else {
                    mValues[index] = entry.mNext;
                }
                entry.mValue = null;
                entry = entry.mNext;
            } else {
                prev = entry;
                entry = next;
            }
        }

        if (count > 0) {
            mSizes[index] -= count;
        }
    }

    /**
     * Clamps rather than rejects: with min 10 and five buckets, priority 3 gives 0, 12 gives 2 and
     * 40 gives 4.
     */
    private int indexFor(int priority) {
        int index = priority - mMinPriority;
        if (index < 0) {
            return 0;
        } else if (index >= mHashSize) {
            return mHashSize - 1;
        } else {
            return index;
        }
    }

    private static final class Entry<Value> {
        private Value mValue;
        private Entry<Value> mNext;

        public Entry(Value value, Entry<Value> next) {
            mValue = value;
            mNext = next;
        }

        public Entry(Value value) {
            mValue = value;
        }
    }
}
