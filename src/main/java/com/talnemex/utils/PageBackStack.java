/*
 * Keeps a stack of page bundles keyed by an id that subclasses derive from each bundle, and
 * parcels it as a bundle plus the ordered id list. Adding an id that is already on the stack
 * replaces its bundle and drops every page above it, so no id appears twice. Navigating back pops
 * the top page and returns the one below, but never removes the last page.
 */
package com.talnemex.utils;

import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;

import com.talnemex.baselib.parcelables.BaseParcelable;

import java.util.ArrayList;

public abstract class PageBackStack extends BaseParcelable {

    private final Bundle cache;
    private final ArrayList<String> pageIds;
    /**
     * Mirrors pageIds.size() and is rebuilt from the list when read from a parcel.
     */
    private int size;

    public PageBackStack() {
        cache = new Bundle(16);
        pageIds = new ArrayList<>(16);
        size = 0;
    }

    protected PageBackStack(Parcel parcel) {
        cache = parcel.readBundle(getClassLoader());
        pageIds = parcel.createStringArrayList();
        size = pageIds.size();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(cache);
        dest.writeStringList(pageIds);
    }

    protected abstract String getPageId(Bundle data);

    public boolean isEmpty() {
        return size <= 0;
    }

    public Bundle navigateBack() {
        // With one page left, null is returned and that page stays.
        if (size <= 1) {
            return null;
        }

        size--;

        final String pageId = pageIds.remove(size);
        cache.remove(pageId);

        // For example, with ids a, b, c the size drops to 2, c and its bundle are removed, and b's
        // bundle is returned.
        return cache.getBundle(pageIds.get(size - 1));
    }

    public Bundle getLastPage() {
        if (size == 0) {
            return null;
        }
        return cache.getBundle(pageIds.get(size - 1));
    }

    public void add(final Bundle pageInfo) {
        final String id = getPageId(pageInfo);

        // Stored before the duplicate search, so a repeated id keeps the newer bundle.
        cache.putBundle(id, pageInfo);

        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(id, pageIds.get(i))) {
                // For example, adding b to a, b, c removes c and sets the size to 2, and b stays
                // in place with its new bundle.
                removeFrom(i + 1);
                pageIds.set(i, id);
                return;
            }
        }

        pageIds.add(id);
        size++;
    }

    private void removeFrom(int position) {
        // A position equal to size, as when the matching page is already on top, removes nothing.
        if (position < 0 || position >= size) {
            return;
        }

        for (int i = size - 1; i >= position; i--) {
            cache.remove(pageIds.remove(i));
        }

        size = position;
    }

    public int getSize() {
        return size;
    }
}
