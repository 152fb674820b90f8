/*
 * Base support-library fragment that gives subclasses a process-wide local broadcast manager,
 * obtained on attach, plus helpers for typed access to the host activity, tiled backgrounds and
 * posting work to the UI thread. Rx subscriptions handed to subscribeTo go into one
 * SubscriptionsQueue, which is passed to cleanup on detach, so they are bound to the attach–detach
 * span. sendLocalBroadcast depends on onAttach having run, since mLocalBroadcast is null before
 * then.
 */
package com.talnemex.baselib.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.talnemex.utils.LogTv;
import com.talnemex.utils.SubscriptionsQueue;
import com.talnemex.utils.TvLocalBroadcastManager;

import java.util.concurrent.TimeUnit;

import rx.Subscription;

public class BaseFragment extends Fragment {
    protected TvLocalBroadcastManager mLocalBroadcast;

    private final SubscriptionsQueue delegate = new SubscriptionsQueue();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mLocalBroadcast = TvLocalBroadcastManager.getInstance();
    }

    /**
     * Returns null both when the fragment is detached and when the activity is not a tClass; only
     * the second case is logged.
     */
    protected <T> T castActivity(@NonNull Class<T> tClass) {
        FragmentActivity fragmentActivity = getActivity();

        if (fragmentActivity == null) {
            return null;
        }

        if (tClass.isInstance(fragmentActivity)) {
            return tClass.cast(fragmentActivity);

        } else {
            LogTv.d(this, " Should implement ", tClass.getCanonicalName());
            return null;
        }
    }

    protected void subscribeTo(@NonNull Subscription subscription) {
        delegate.enqueue(subscription);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds a fixed key/value pair before the superclass saves its state, so the bundle always
        // holds at least one entry.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /**
     * A null view, a missing background or a non-bitmap background is left unchanged.
     */
    protected void handleTiledBack(View v) {
        if (v == null) return;
        Drawable d = v.getBackground();
        if (d != null && d instanceof BitmapDrawable) {
            ((BitmapDrawable) d).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
    }

    @Override
    public void onDetach() {
        delegate.cleanup();
        super.onDetach();
    }

    /**
     * Drops the runnable silently when it is null or no activity is attached.
     */
    protected void runOnUiThread(Runnable r) {
        if (r == null) return;
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(r);
    }

    protected void runOnUiThread(final Runnable r, final TimeUnit timeUnit, final long time) {
        if (r == null) return;
        // A null unit or a non-positive time posts at once. Otherwise the Handler is built inside
        // the UI-thread runnable so it uses the main looper; for example, SECONDS with time 2
        // delays r by 2000 ms.
        if (timeUnit != null && time > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new Handler().postDelayed(r, timeUnit.toMillis(time));
                }
            });
        } else {
            runOnUiThread(r);
        }
    }

    public void sendLocalBroadcast(Intent intent) {
        mLocalBroadcast.sendBroadcast(intent);
    }
}
