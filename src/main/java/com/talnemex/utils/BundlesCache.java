/*
 * Stores Android Bundles as files in one cache directory, one file per name, by way of ParcelUtil,
 * writing either on the calling thread or on a cached thread pool. put goes through serialize,
 * which deletes the file instead of writing when the bundle is null or empty. get goes through
 * deserialize, which returns an empty Bundle when nothing could be read, so get never returns
 * null. The constructor creates the directory, and the later calls expect it to be there. An
 * asynchronous put may still be pending when a following get or has runs, so readers can see the
 * previous file.
 */
package com.talnemex.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.talnemex.baselib.app.ApplicationBase;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BundlesCache {
    public static final String TAG_VALUE_EMPTY = "emptyBundle";

    private final ExecutorService mFileSaveService;

    private final File mCacheDir;

    public BundlesCache() {
        this(ApplicationBase.getInstance().getPagesCacheDir());
    }

    public BundlesCache(String name) {
        this(new File(ApplicationBase.getInstance().getPagesCacheDir(), name));
    }

    /**
     * If a plain file sits at the cache path, it is deleted and replaced by a directory; the
     * results of delete and mkdirs are not checked.
     */
    public BundlesCache(File cacheDir) {
        mCacheDir = cacheDir;
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        } else if (!mCacheDir.isDirectory()) {
            mCacheDir.delete();
            mCacheDir.mkdirs();
        }
        // Every asynchronous write is submitted here; the pool creates threads on demand and
        // reuses idle ones.
        mFileSaveService = Executors.newCachedThreadPool();
    }

    public void put(String cacheName, Bundle result) {
        put(cacheName, result, false);
    }

    public void put(String cacheName, Bundle result, boolean saveSync) {
        serialize(cacheName, result, saveSync);
    }

    public Bundle get(final String cacheName) {
        Bundle result = deserialize(cacheName);
        if (result != null) {
            // Sets the class loader held by ParcelUtil on the bundle, for use when its values are
            // read back.
            result.setClassLoader(getClassLoader());
        }
        return result;
    }

    public boolean has(final String cacheName) {
        File file = new File(mCacheDir, cacheName);
        return file.exists();
    }

    /**
     * Removes every entry whose last modification is earlier than now minus the given age; with
     * 3600000, a file written two hours ago is deleted and one written ten minutes ago is kept.
     */
    public void cleanFilesOlderThan(final long olderThanMillis) {
        final File[] cachedFiles = mCacheDir.listFiles();
        final long now = System.currentTimeMillis();
        for (File f : cachedFiles) {
            if (f.lastModified() < (now - olderThanMillis)) {
                f.delete();
            }
        }
    }

    @SuppressWarnings("unused")
    public void putByUrl(String url, Bundle result) {
        put(ParcelUtil.getCacheName(url), result);
    }

    @SuppressWarnings("unused")
    public Bundle getByUrl(String url) {
        return get(ParcelUtil.getCacheName(url));
    }

    /**
     * Serialize parcelable object to file.
     *
     * @param fileName Name of file which serialization should use
     * @param resultBundle Bundle to save; if it is null or empty the file is deleted
     * @param saveSync  Use sync mode. Do not save in other thread.
     */
    protected void serialize(final String fileName,final Bundle resultBundle, boolean saveSync) {
        // A null or empty name is ignored without any error, and that includes the delete case for
        // an empty bundle.
        if (!TextUtils.isEmpty(fileName)) {
            Runnable run = new Runnable() {

                @Override
                public void run() {
                    File f = new File(mCacheDir, fileName);

                    if (resultBundle != null && resultBundle.size() > 0) {
                        ParcelUtil.serialize(f, resultBundle);
                    } else {
                        f.delete();
                    }
                }
            };
            // In sync mode the write or delete is done when put returns; otherwise it only has
            // been queued.
            if (saveSync) {
                run.run();
            } else {
                mFileSaveService.submit(run);
            }
        }
    }

    protected Bundle deserialize(String fileName) {
        Bundle resultData = null;
        if (fileName != null) {
            resultData = ParcelUtil.deserialize(new File(mCacheDir, fileName));
        }
        // A null name and an unreadable file both end up as a new empty Bundle.
        if (resultData == null) {
            return new Bundle();
        } else {
            return resultData;
        }
    }

    private ClassLoader getClassLoader() {
        return ParcelUtil.mBundleClassLoader;
    }
}
