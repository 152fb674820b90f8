/*
 * Creates named folders under the application cache dir and derives a clamped disk-cache byte size
 * from the filesystem that holds such a folder.
 */
package com.talnemex.libokhttp;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;

import com.talnemex.libapplication.common.ApplicationInfoHelper;

import java.io.File;

public class CacheHelper {
    private static final String PICASSO_CACHE = "picasso-cache";
    private static final String PICASSO_OFFLINE_CACHE = "picasso-offline-cache";
    private static final String API_CLIENT_CACHE = "apiclient-cache";
    private static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024; // 50 MB
    private static final int MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024; // 5 MB

    /**
     * Creates the folder and any missing parents when it is absent, and returns the File either
     * way.
     */
    public static File createDefaultCacheDir(Context context, String path) {
        final File cache = new File(context.getApplicationContext()
                .getCacheDir(), path);
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return cache;
    }

    public static File createDefaultCacheDir(Context context) {
        return createDefaultCacheDir(context, PICASSO_CACHE);
    }

    public static File createDefaultApiClientCacheDir(Context context) {
        return createDefaultCacheDir(context, API_CLIENT_CACHE);
    }

    public static File createPicassoOfflineCacheDir(Context context) {
        return createDefaultCacheDir(context, PICASSO_OFFLINE_CACHE);
    }

    public static long calculateDiskCacheSize(File dir) {
        long size = MIN_DISK_CACHE_SIZE;

        try {
            // The long cast keeps block count times block size from overflowing int; an unreadable
            // path throws IllegalArgumentException and leaves the 5 MB minimum in place.
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            //noinspection deprecation
            long available = (long) statFs.getBlockCount() * statFs.getBlockSize();
            // Target 2% of the total space.
            size = available / 50;
        } catch (IllegalArgumentException ignored) {
        }
        // Two percent of the volume is clamped to 5..50 MB: a 32 GB volume gives about 655 MB, cut
        // to 50 MB; a 100 MB volume gives 2 MB, raised to 5 MB.
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }

    public static File getPagesCacheDir(Context context) {
        File appCache = context.getApplicationContext().getCacheDir();
        // toHexString prints the hash unsigned (-1 gives ffffffff), so a new system build or
        // version name gives a new folder name; the folder is not created here.
        String versionHash = Integer.toHexString((Build.FINGERPRINT + ApplicationInfoHelper.getVersionName(context)).hashCode());
        return new File(appCache, versionHash);
    }
}
