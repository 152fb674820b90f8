package com.talnemex.baselib.recievers;

import android.content.BroadcastReceiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A {@link BroadcastReceiver} receiver that helps building a pool of listeners that will be notified 
 * when the system properties (defined by the receiver) changes.
 * 
 * Clients can add callback to 
 * this via {@link #addCallback(Object)} and {@link #removeCallback(Object)}.
 *
 * @param <TCallback> Callback type that will be notified when the system properties
 * changes. 
 */
public abstract class BaseSystemPropertyChangeReceiver<TCallback> extends BroadcastReceiver {
	/**
	 * Copy-on-write lets subclasses iterate while callbacks change; the lock makes
	 * contains-then-add atomic so a callback is never added twice.
	 */
	protected final List<TCallback> mCallbacks = new CopyOnWriteArrayList<TCallback>();
	
	/** Removes all callbacks from this receiver. */
	public void removeAllCallbacks() {
		synchronized (mCallbacks) {
			mCallbacks.clear();
		}
	}
	
	/**
	 * Adds a callback that will be notified when the system properties (defined by the receiver)
	 * changes.
	 * @param callback Callback to be added.
	 */
	public void addCallback(TCallback callback) {
		synchronized (mCallbacks) {
			if (!mCallbacks.contains(callback)) {
				mCallbacks.add(callback);
			}
		}
	}
	
	/**
	 * Removes a previously added callback.
	 * If callback was not previously added, nothing does.
	 * @param callback Callback to be removed.
	 */
	public void removeCallback(TCallback callback) {
		synchronized (mCallbacks) {
			mCallbacks.remove(callback);
		}
	}
}
