/*
 * Fragment base that turns URL requests into local broadcasts and shows messages to the user.
 * Every sendUrl overload ends in the seven-argument form, which packs the URL, cache and download
 * flags, parameter codes and optional extras into an intent with the ".page_send_url" action. That
 * intent goes out through sendLocalBroadcast. Messages go to the host activity when it implements
 * OnShowMessageListener; otherwise they appear as a short Toast.
 */
package com.talnemex.baselib.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnemex.utils.LogTv;

public class BaseBehaveFragment extends BaseFragment {

    public interface OnShowMessageListener {
        public void showMessage(String msg);
    }

    private static final String TAG = "BaseBehaveFragment";

    /**
     * Set only when the attached activity implements the listener. When it is null, showMessage
     * uses a Toast.
     */
    private OnShowMessageListener mShowMessage;

    private static final String KEY_URL = "url";
    private static final String KEY_FORCE_CACHE = "firstCache";
    private static final String KEY_FORCE_REDOWNLOAD = "forceDwnl";

    private static final String INTENT_FILTER_SEND_URL = ".page_send_url";
    private static final String INTENT_KEY_SEND_ONLY = "sendOnly";
    private static final String INTENT_KEY_PARAMS_GET = "getPar";
    private static final String INTENT_KEY_PARAMS_POST = "postPar";
    private static final String INTENT_KEY_REQUEST_EXTRAS = "reqExtras";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is only logged, and the field keeps its previous value.
            mShowMessage = (OnShowMessageListener) activity;
        } catch (ClassCastException e) {
            LogTv.w(TAG, activity.toString() + " must implement OnShowMessageListener");
        }
    }

    public void sendUrl(String url) {
        // Defaults: no forced download, no cache-first, get-parameter code 2, post-parameter code
        // 0, a response expected, and no extras.
        sendUrl(url, false, false, 2,
                0);
    }

    public void sendUrl(String url, Bundle requestExtras) {
        sendUrl(url, false, false, 2,
                0, false, requestExtras);
    }

    public void sendUrl(String url, boolean forceDwnl, boolean firstCache) {
        sendUrl(url, forceDwnl, firstCache, 2,
                0, false, null);
    }

    /**
     * The sendUrlWithoutRes variants set the send-only flag to true and never force a download or
     * use the cache first.
     */
    public void sendUrlWithoutRes(String url, int getParams) {
        sendUrl(url, false, false, getParams, 0, true, null);
    }

    public void sendUrlWithoutRes(String url, int getParams, Bundle extras) {
        sendUrl(url, false, false, getParams, 0, true, extras);
    }

    public void sendUrl(String url, boolean forceDwnl, boolean firstCache,
                        int getParams, int postParams) {
        sendUrl(url, forceDwnl, firstCache, getParams, postParams, false, null);
    }

    public void sendUrl(String url, boolean forceDwnl, boolean firstCache,
                        int getParams, int postParams, boolean sendOnly, Bundle requestExtras) {
        LogTv.d(getClass().getName(), "sending url: " + url);
        // A null or empty URL sends nothing.
        if (TextUtils.isEmpty(url)) {
            return ;
        }

        Intent intent = new Intent(INTENT_FILTER_SEND_URL);
        // The receiver reads these short extra keys, so renaming a key breaks the handoff.
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_FORCE_CACHE, firstCache);
        intent.putExtra(INTENT_KEY_SEND_ONLY, sendOnly);
        intent.putExtra(KEY_FORCE_REDOWNLOAD, forceDwnl);

        intent.putExtra(INTENT_KEY_PARAMS_GET, getParams);
        intent.putExtra(INTENT_KEY_PARAMS_POST, postParams);
        // Without extras, the key is simply absent from the intent.
        if (requestExtras != null) {
            intent.putExtra(INTENT_KEY_REQUEST_EXTRAS, requestExtras);
        }

        sendLocalBroadcast(intent);
    }

    /**
     * Empty messages are dropped. Without a listener or an activity, the message is only logged.
     */
    public void showMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return ;
        }
        if (mShowMessage != null) {
            mShowMessage.showMessage(msg);
        } else {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                LogTv.e(TAG, "No activity for show message.  " + msg);
                return ;
            }
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resolves a string resource id through the activity. An unknown id is logged and nothing is
     * shown.
     */
    public void showMessage(int msg) {
        if (getActivity() == null) {
            LogTv.e(TAG, "No activity for show message. id - " + msg);
            return ;
        }
        try {
            showMessage(getActivity().getResources().getString(msg));
        } catch (Resources.NotFoundException e) {
            LogTv.e(TAG, e.getMessage());
        }
    }
}
