/*
 * Turns each received broadcast into an HTTP task and runs it on a thread pool created on first
 * use, keeping a retry counter in the intent extras. onReceive normalises the extras and passes
 * them to onTaskPrepared. That method counts the attempt, asks the subclass for a task via
 * createTask, lets onTaskCreated adjust it, then submits it. A missing intent, a bundle already at
 * the try limit, or a null task goes to onFailure instead.
 */
package com.talnemex.baselib.recievers.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talnemex.utils.LogTv;
import com.talnemex.utils.ParcelUtil;
import com.talnemex.utils.http.tasks.HttpTaskBase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class RecieverHttpBase<T extends HttpTaskBase> extends
        BroadcastReceiver implements FailureListener {
    public static final String KEY_URL = "url";
    private static final String KEY_TRIES = "load_tries";
    /**
     * The count is raised before createTask runs, so bundles arriving with 0, 1 or 2 tries are run
     * and one arriving with 3 is rejected.
     */
    private static final int MAX_TRIES = 3;
    private ExecutorService mExecutor;

    public RecieverHttpBase() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            onFailure(new Bundle());
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        // The class loader is set before any extras are read so that parcelables inside the bundle
        // can be unpacked.
        extras.setClassLoader(getClassLoader());
        onTaskPrepared(extras);
    }

    protected void onTaskPrepared(Bundle bundle) {
        if (bundle == null) {
            onFailure(new Bundle());
            return;
        }

        int tries = bundle.getInt(KEY_TRIES, 0);
        LogTv.d(this, "exec task", bundle);

        if (tries >= MAX_TRIES) {
            onFailure(bundle);
        } else {
            ++tries;
            bundle.putInt(KEY_TRIES, tries);

            T task = createTask(bundle);
            onTaskCreated(task, bundle);

            if (task != null) {
                submitTask(task);
            } else
                onFailure(bundle);
        }
    }

    protected void onTaskCreated(T task, Bundle bundle) {

    }

    /**
     * The executor is built on the first submit only; later submits on the same receiver instance
     * reuse it.
     */
    protected void submitTask(T task) {
        if (mExecutor == null) {
            mExecutor = createExecutor();
        }
        mExecutor.submit(task);
    }

    protected ExecutorService createExecutor() {
        return Executors.newCachedThreadPool();
    }

    private ClassLoader getClassLoader() {
        return ParcelUtil.mBundleClassLoader;
    }

    protected abstract T createTask(Bundle extras);
}
