/*
 * Fans one incoming broadcast out to the other receivers declared in this app's own package for
 * the same action. onReceive first swaps the action for an alias if ACTIONS has one, then asks the
 * package manager which receivers match it. findReceivers builds each match by class name,
 * skipping other packages and this class itself. handleReceiver calls each built receiver's
 * onReceive with the original intent and contains its failures.
 */
package com.talnemex.baselib.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.talnemex.utils.LogTv;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MultipleBroadcastReceiver extends BroadcastReceiver {

    /**
     * Maps a received action to the action used for the receiver lookup; the single entry sends
     * the install-referrer broadcast to receivers declared for its compat action.
     */
    private static final Hashtable<String, String> ACTIONS = new Hashtable<String, String>();

    static {
        ACTIONS.put("com.android.vending.INSTALL_REFERRER",
                "com.android.vending.INSTALL_REFERRER_COMPAT");
    }

    public void onReceive(Context context, Intent intent) {
        LogTv.d(this, "Handle multiple broadcast receivers");
        String action = intent.getAction();
        String pName = context.getPackageName();
        // Actions without an entry are looked up unchanged.
        if (ACTIONS.containsKey(action)) {
            action = ACTIONS.get(action);
        }
        List<BroadcastReceiver> result = findReceivers(context
                .getPackageManager().queryBroadcastReceivers(new Intent(action),
                        0), action, pName);
        LogTv.d(this, "Handle multiple broadcast receivers. Found - ", result);
        // Each receiver gets the original intent, not one carrying the mapped action.
        for (BroadcastReceiver r : result) {
            handleReceiver(r, context, intent);
        }
    }

    private boolean handleReceiver(BroadcastReceiver receiver, Context context,
            Intent intent) {
        // Returns false when the receiver throws; any Throwable is logged and swallowed so one
        // failing receiver does not stop the rest, and onReceive ignores the result.
        boolean result = true;
        try {
            receiver.onReceive(context, intent);
        } catch (Throwable t) {
            LogTv.e(this, "error in broadcast receiver - ", receiver,
                    ". Exception - ", t);
            result = false;
        }
        return result;
    }

    private List<BroadcastReceiver> findReceivers(List<ResolveInfo> receivers,
            String action, String pName) {
        List<BroadcastReceiver> result = new ArrayList<BroadcastReceiver>();
        String curClassName = this.getClass().getName();
        for (ResolveInfo r : receivers) {
            if (!r.activityInfo.packageName.equals(pName))
                continue;
            String curReceiverName = r.activityInfo.name;
            // Skipping this class keeps the dispatcher from building and calling itself again,
            // which would loop.
            if (TextUtils.equals(curClassName, curReceiverName))
                continue;
            try {
                // The receiver class needs a public no-argument constructor; one that cannot be
                // loaded or built is logged and left out.
                BroadcastReceiver nextReceiver = (BroadcastReceiver) Class
                        .forName(curReceiverName).newInstance();
                result.add(nextReceiver);
            } catch (Exception e) {
                LogTv.d(this, e);
            }
        }
        return result;
    }

}
