/*
 * Tracks external-storage mount and unmount broadcasts through one shared instance. After init
 * registers it on the application for the two media actions with a "file" data scheme, each
 * broadcast refreshes the cached storage list. Every registered StorageCallback then gets the
 * volume's data URI and whether it is now mounted. getStorages returns the last list, loading it
 * on first use if no broadcast has arrived yet.
 */
package com.talnemex.baselib.recievers;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talnemex.utils.FileUtil;

import java.util.List;

/**
 * Class for monitoring external storage state changes;
 * 
 */
public class StorageMountManager extends BaseSystemPropertyChangeReceiver<StorageMountManager.StorageCallback> {

	private static StorageMountManager sInstance;
	
	/**
	 * Storage list as of the last media broadcast or the first getStorages call; null until one of
	 * those happens.
	 */
	private List<String> mStorages;

	/**
	 * Singleton instance
	 * @return the shared instance
	 */
	public static StorageMountManager getInstance() {
		if (sInstance == null) {
			sInstance = new StorageMountManager();
		}

		return sInstance;
	}

	/**
	 * Protected constructor
	 */
	protected StorageMountManager() {
	}

	/**
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
	 *      android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action == null) {
			return;
		}
		// The list is refreshed before callbacks run, so a callback that calls getStorages sees
		// the new state.
		mStorages = FileUtil.getStorageList(true);
		if(Intent.ACTION_MEDIA_UNMOUNTED.equals(action)){
			notifyAllCallbacks(intent.getDataString(), false);
		} else if(Intent.ACTION_MEDIA_MOUNTED.equals(action)){
			notifyAllCallbacks(intent.getDataString(), true);
		}
	}

	/**
	 * Initialize BroadcastReceiver;
	 * 
	 * @param app
	 *            Instance of the Android's Application class;
	 */
	public void init(Application app) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Media broadcasts carry file URIs, and a filter without a data scheme only matches
		// intents that carry no data.
		intentFilter.addDataScheme("file");
		app.registerReceiver(this, intentFilter);
	}

	protected void notifyAllCallbacks(String uri, boolean isMounted) {
		// Every callback runs while the lock on mCallbacks is held, so a slow callback delays
		// anything else waiting on that lock.
		synchronized (mCallbacks) {
			for (StorageCallback callback : mCallbacks) {
				callback.onMediaMountStatusChanged(uri, isMounted);
			}
		}
	}

	/**
	 * Interface for listening the storages state changes;
	 * 
	 */
	public interface StorageCallback {
		public void onMediaMountStatusChanged(String uri, boolean isMounted);
	}

	public List<String> getStorages() {
		if (mStorages == null) {
			mStorages = FileUtil.getStorageList(true);
		}
		return mStorages;
	}

}
