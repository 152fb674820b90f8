/*
 * Bounded LRU cache of bundles keyed by hash string, backed by the storage of BundlesCache. A miss
 * loads the bundle from storage and records a hash of its content; when an entry is evicted it is
 * written back only if its current content hash differs. serializeAll writes every entry currently
 * held.
 */
package com.talnemex.utils;

import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.util.LruCache;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

public class LruBundlesCache extends BundlesCache {
    private final MyLruCache mCache ;

    public LruBundlesCache(int capacity)
    {
        // LruCache's default size of one per entry is kept, so capacity counts bundles.
        mCache = new MyLruCache(capacity);
    }

    public void serializeAll() {
        Set<Map.Entry<String, BundleData>> entrySet = mCache.snapshot().entrySet();

        for(Map.Entry<String, BundleData> en : entrySet) {
            serialize(en.getKey(), en.getValue().mData, false);
        }
    }

    @Override
    public void put(String hash, Bundle store)
    {
        BundleData data = new BundleData();
        data.mData = store;

        // Entries stored here keep mFileHash at 0, so on eviction they are written unless their
        // content hash is also 0.
        mCache.put(String.valueOf(hash), data);
    }

    @Override
    public Bundle get(final String hash)
    {
        BundleData dt = mCache.get(String.valueOf(hash));
        if(dt != null && dt.mData != null) {
            // The class loader is set before returning so custom parcelable values unpack with
            // ParcelUtil's loader.
            dt.mData.setClassLoader(ParcelUtil.mBundleClassLoader);

            return dt.mData;
        }
        return null;
    }

    public void evictAll() {
        mCache.evictAll();
    }

    /**
     * Hashes the bundle's marshalled bytes, so equal content gives equal hashes; the parcel is
     * recycled even if writing fails.
     */
    private static int contentHash(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        try {
            bundle.writeToParcel(parcel, 0);
            return Arrays.hashCode(parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    private static final class BundleData
    {
        int mFileHash;
        Bundle mData;
    }

    private class MyLruCache extends LruCache<String, BundleData>
    {
        public MyLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected BundleData create(String key) {
            BundleData data = new BundleData();
            data.mData = deserialize(key);
            data.mFileHash = contentHash(data.mData);

            return data;
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, BundleData oldValue, BundleData newValue) {
            // Persist only evicted bundles that changed since they were loaded
            if(evicted)
                if(contentHash(oldValue.mData) != oldValue.mFileHash) {
                    // Explicit removals and replacements arrive with evicted false and are not
                    // written.
                    serialize(key, oldValue.mData, false);
                }
        }
    }
}
