/*
 * Passes the binder from a service connection callback to a waiting caller thread. The callback
 * fills a one-slot queue, and getBinder takes from it once.
 */
package com.talnemex.advertisement.google;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talnemex.utils.LogTv;

import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingConnection implements ServiceConnection {

    boolean retrieved = false;
    private final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // ignore
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            this.queue.put(service);
        } catch (InterruptedException e) {
            LogTv.d(this, e);
        }
    }

    /**
     * Blocks until the service connects. Retrieval is marked before the wait, so a second call
     * throws IllegalStateException even if the first call was interrupted.
     */
    public IBinder getBinder() throws InterruptedException {
        if (this.retrieved)
            throw new IllegalStateException();
        this.retrieved = true;
        return this.queue.take();
    }
}
