/*
 * Fragment base that manages broadcast receivers declared by subclasses. Subclasses record
 * receivers in initBroadcasts, which onCreate calls. onStart registers the global ones with the
 * activity, after adding the fragment's category to each filter, and registers the local ones with
 * mLocalBroadcast. onStop unregisters both groups. Registration happens only at onStart, so
 * receivers recorded later take effect on the next start. The category defaults to the app name at
 * attach unless setCategory ran before then.
 */
package com.talnemex.baselib.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnemex.baselib.R;
import com.talnemex.utils.LogTv;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBehaveFragmentBroadcast extends BaseBehaveFragment {

    public static final String KEY_CATEGORY = "category";
    
    /**
     * Equality and hash use only the receiver, so a lookup action built with a null filter finds
     * the stored one.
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
            result = prime * result
                    + ((mReciever == null) ? 0 : mReciever.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // Requires the exact same class, not a subclass.
            if (getClass() != obj.getClass())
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
    
    private String mCategory;
    private final List<BroadcastAction> mActions = new ArrayList<BroadcastAction>();
    private final List<BroadcastAction> mLocalActions = new ArrayList<BroadcastAction>();

    public void setCategory(String category) {
        mCategory = category;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps a category set before attach. Otherwise it falls back to the app_name string.
        if (TextUtils.isEmpty(mCategory)) {
            mCategory = activity.getString(R.string.app_name);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receivers are recorded here, before onStart registers them.
        initBroadcasts();
    }

    protected abstract void initBroadcasts();

    /**
     * Only records the pair. The activity registers it on the next onStart.
     */
    protected void registerReciever(IntentFilter filter, BroadcastReceiver reciever) {
        mActions.add(new BroadcastAction(filter, reciever));
    }

    protected void registerLocalReciever(IntentFilter filter, BroadcastReceiver reciever) {
        mLocalActions.add(new BroadcastAction(filter, reciever));
    }

    /**
     * Removes the action for the receiver, matched by receiver alone, and unregisters it if it
     * is currently registered.
     */
    protected void unregisterReciever(BroadcastReceiver reciever) {
        Activity activity = getActivity();
        // Nothing is unregistered when the receiver was not in the list. Local receivers are not
        // searched here.
        if (mActions.remove(new BroadcastAction(null, reciever)) && activity != null) {
            try {
                activity.unregisterReceiver(reciever);
            } catch (IllegalArgumentException e) {
                // not registered at the moment
            }
        }
    }

    @Override
    public void onPause() {
        LogTv.d(this, "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        LogTv.d(this, "onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        LogTv.d(this, "onStart");
        super.onStart();
        Activity activity = getActivity();
        for (BroadcastAction action : mActions) {
            IntentFilter mFilter = action.mFilter;
            // The category is added to the stored filter itself before each registration with the
            // activity.
            mFilter.addCategory(mCategory);
            activity.registerReceiver(action.mReciever, mFilter);
        }
        for (BroadcastAction action : mLocalActions) {
            // Local receivers get no category. Their filters are used as recorded.
            mLocalBroadcast.registerReceiver(action.mReciever, action.mFilter);
        }
    }

    @Override
    public void onStop() {
        LogTv.d(this, "onStop");
        Activity activity = getActivity();
        // Exceptions from unregistering, such as for receivers that were never registered, are
        // logged per receiver so that the others are still unregistered and super.onStop runs.
        for (BroadcastAction action : mActions) {
            try {
                activity.unregisterReceiver(action.mReciever);
            } catch (Throwable t) {
                LogTv.d(this, "unregisterReceiver failed: " + t);
            }
        }
        for (BroadcastAction action : mLocalActions) {
            try {
                mLocalBroadcast.unregisterReceiver(action.mReciever);
            } catch (Throwable t) {
                LogTv.d(this, "unregisterReceiver failed: " + t);
            }
        }
        super.onStop();
    }
}
