/*
 * Holds the callbacks of subclassed broadcast receivers, and addCallback stores each callback at
 * most once.
 */
package com.talnemex.libcommonutils.managers.base;

import android.content.BroadcastReceiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseSystemPropertyChangeReceiver<TCallback> extends BroadcastReceiver {

    protected final List<TCallback> mCallbacks = new CopyOnWriteArrayList<>();

    public void removeAllCallbacks() {
        synchronized (mCallbacks) {
            mCallbacks.clear();
        }
    }

    /**
     * The lock makes the contains check and the add a single step, so two threads adding the same
     * callback cannot both insert it.
     */
    public void addCallback(TCallback callback) {
        synchronized (mCallbacks) {
            if (!mCallbacks.contains(callback)) {
                mCallbacks.add(callback);
            }
        }
    }

    public void removeCallback(TCallback callback) {
        synchronized (mCallbacks) {
            mCallbacks.remove(callback);
        }
    }
}
