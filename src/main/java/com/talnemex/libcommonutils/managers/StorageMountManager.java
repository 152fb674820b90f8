/*
 * Keeps a cached list of storage paths and tells registered callbacks when media is mounted or
 * unmounted. init registers it for the mount and unmount broadcasts. Each broadcast refreshes the
 * list from FileUtil before notifying callbacks, and getStorages fills the list lazily if no
 * broadcast has arrived yet.
 */
package com.talnemex.libcommonutils.managers;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talnemex.libcommonutils.FileUtil;
import com.talnemex.libcommonutils.managers.base.BaseSystemPropertyChangeReceiver;

import java.util.List;

public class StorageMountManager extends BaseSystemPropertyChangeReceiver<StorageMountManager.StorageCallback> {

    private static StorageMountManager sInstance = null;

    private List<String> mStorages;

    public static StorageMountManager getInstance() {
        if (sInstance == null) {
            sInstance = new StorageMountManager();
        }
        return sInstance;
    }

    protected StorageMountManager() {

    }

    public void init(Application application) {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);

        // Media mount broadcasts carry a file: URI, so without this data scheme the filter would
        // not match them.
        intentFilter.addDataScheme("file");
        application.registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        // refresh the list of storages
        mStorages = FileUtil.getStorageList(true);

        if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
            // The path passed on is the intent's data string, i.e. the full URI text including its
            // scheme, not a bare file system path.
            notifyAllCallbacks(intent.getDataString(), false);
        } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            notifyAllCallbacks(intent.getDataString(), true);
        }
    }

    /**
     * Runs every callback while holding the base class's callback lock; unlike ConnectionManager,
     * null entries are not skipped.
     */
    protected void notifyAllCallbacks(String path, boolean isMounted) {
        synchronized (mCallbacks) {
            for (StorageCallback callback : mCallbacks) {
                callback.onMediaMountStatusChanged(path, isMounted);
            }
        }
    }

    /**
     * Returns the cached list, loading it only on the first call if no broadcast has refreshed it
     * yet.
     */
    public List<String> getStorages() {
        if (mStorages == null) {
            mStorages = FileUtil.getStorageList(true);
        }
        return mStorages;
    }

    public interface StorageCallback {
        void onMediaMountStatusChanged(String path, boolean isMounted);
    }
}
