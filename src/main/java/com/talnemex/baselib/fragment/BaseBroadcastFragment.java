/*
 * Fragment base that keeps a list of local broadcast receivers registered only while the fragment
 * is resumed. onResume registers every recorded receiver with mLocalBroadcast and onPause
 * unregisters them. A receiver added while resumed is registered at once. send broadcasts a bundle
 * locally under the same ".page_send_url" action that BaseBehaveFragment.sendUrl uses.
 */
package com.talnemex.baselib.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

abstract public class BaseBroadcastFragment extends BaseFragment {

    /**
     * Matched by receiver only, so removal works with a null filter.
     */
    private static class BroadcastAction {
        public final IntentFilter mFilter;
        public final BroadcastReceiver mReciever;

        public BroadcastAction(IntentFilter filter, BroadcastReceiver reciever) {
            mFilter = filter;
            mReciever = reciever;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((mReciever == null) ? 0 : mReciever.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (!(obj instanceof BroadcastAction))
                return false;
            BroadcastAction other = (BroadcastAction) obj;
            if (mReciever == null) {
                if (other.mReciever != null)
                    return false;
            } else if (!mReciever.equals(other.mReciever))
                return false;
            return true;
        }
    }

    private final List<BroadcastAction> mActions = new ArrayList<BroadcastAction>();


    @Override
    public void onPause() {
        // Unregisters before super.onPause, mirroring onResume, which registers after
        // super.onResume.
        for (BroadcastAction action : mActions) {
            mLocalBroadcast.unregisterReceiver(action.mReciever);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        for (BroadcastAction action : mActions) {
            mLocalBroadcast.registerReceiver(action.mReciever, action.mFilter);
        }
    }

    /**
     * A null bundle sends nothing. The bundle's entries become the intent's extras.
     */
    protected void send(Bundle bundle) {
        if (bundle != null) {
            Intent intent = new Intent(".page_send_url");
            intent.putExtras(bundle);
            mLocalBroadcast.sendBroadcast(intent);
        }
    }

    /**
     * Drops the receiver from the list and unregisters it from mLocalBroadcast even if it was not
     * recorded.
     */
    protected void unregisterLocalReciever(BroadcastReceiver reciever) {
        if (reciever == null) {
            return ;
        }
        BroadcastAction action = new BroadcastAction(null, reciever);
        mActions.remove(action);
        if (mLocalBroadcast != null) {
            mLocalBroadcast.unregisterReceiver(reciever);
        }
    }

    protected void registerLocalReciever(IntentFilter filter, BroadcastReceiver reciever) {
        BroadcastAction action = new BroadcastAction(filter, reciever);
        mActions.add(action);
        // When the fragment is not resumed, registration waits for onResume, so the receiver is
        // not registered twice.
        if (isResumed()) {
            mLocalBroadcast.registerReceiver(action.mReciever, action.mFilter);
        }
    }
}
