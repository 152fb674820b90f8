/*
 * Array-backed ring of items in which mCurrentItem marks the logical first element, so rotating
 * the list only moves that index. Logical order runs from mCurrentItem to mItemsCount - 1 and then
 * wraps to 0. Appending writes at the physical end, so add first rebuilds the array with the head
 * at index 0 whenever the list is rotated.
 */
package com.talnemex.utils;

import java.util.Arrays;

public class LinkedListCycled<T> {

    private T[] mItems;
    /**
     * Physical index of the logical first item; it wraps within mItemsCount, not within the array
     * length.
     */
    private int mCurrentItem;
    private int mItemsCount;

    public LinkedListCycled() {
        //noinspection unchecked
        mItems = (T[]) new Object[8];
        mCurrentItem = 0;
        mItemsCount = 0;
    }

    /**
     * Reads a raw array slot, ignoring rotation; it matches logical order only after normalize.
     */
    public T get(int index) {
        return mItems[index];
    }

    public T getFirst() {
        if (mItemsCount == 0)
            return null;
        return mItems[mCurrentItem];
    }

    public T getLast() {
        if (mItemsCount == 0)
            return null;
        // ensureItemIndex turns head - 1 into mItemsCount - 1 when the head is 0.
        return mItems[ensureItemIndex(mCurrentItem - 1)];
    }

    /**
     * Sizes the new array to exactly mItemsCount.
     */
    public void normalize() {
        if (mCurrentItem != 0) {
            normalize(mItemsCount);
        }
    }

    public boolean isEmpty() {
        return mItemsCount <= 0;
    }

    public void add(T item) {
        int index = mItemsCount;
        ensureCapacity(index);

        mItems[index] = item;
        mItemsCount++;
    }

    /**
     * Move first element to the end of the list and return it
     * @return previously first element
     */
    public T moveFirstToEnd() {
        int index = mCurrentItem;
        mCurrentItem = ensureItemIndex(mCurrentItem + 1);
        return mItems[index];
    }

    /**
     * Move last element to the beginning of the list and return it
     * @return previously last element
     */
    public T moveLastToStart() {
        int index = mCurrentItem = ensureItemIndex(mCurrentItem - 1);
        return mItems[index];
    }

    public int getSize() {
        return mItemsCount;
    }

    /**
     * When the list is rotated, the array is rebuilt in logical order with head 0, normally at one
     * and a half times its length; A, B, C with head 1 becomes B, C, A, so the new item lands
     * after A. When unrotated, the array grows by half once the next slot would be past the end:
     * 8, 12, 18.
     */
    private void ensureCapacity(int minCapacity) {
        int oldCapacity = mItems.length;
        if (mCurrentItem != 0) {
            if ((oldCapacity << 1) < minCapacity) {
                normalize(oldCapacity);
                return;
            } else {
                normalize(oldCapacity + (oldCapacity >> 1));
                return;
            }
        }
        if (minCapacity >= oldCapacity) {
            mItems = Arrays.copyOf(mItems, oldCapacity + (oldCapacity >> 1));
        }
    }

    /**
     * Wraps one step past either end of the occupied range: mItemsCount maps to 0 and -1 to
     * mItemsCount - 1, and an empty list always gives 0.
     */
    private int ensureItemIndex(int index) {
        if (index >= mItemsCount) {
            return 0;
        } else if (mItemsCount == 0) {
            return 0;
        } else if (index < 0) {
            return mItemsCount - 1;
        }
        return index;
    }

    /**
     * Copies the run from the head to the end first, then the wrapped run, into an array of at
     * least mItemsCount slots.
     */
    private void normalize(int capacity) {
        //noinspection unchecked
        T[] newItems = (T[]) new Object[capacity < mItemsCount ? mItemsCount : capacity];
        int first = mItemsCount - mCurrentItem;
        System.arraycopy(mItems, mCurrentItem, newItems, 0, first);
        System.arraycopy(mItems, 0, newItems, first, mCurrentItem);
        mCurrentItem = 0;
        mItems = newItems;
    }

}
