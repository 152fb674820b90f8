/*
 * Handles an incoming push by reading the JSON in its "action" string into a message, a link and
 * an action type. The push is shown only on the activity given by LastStartedActivityLink; without
 * one, or without data, it is dropped. A push with no message runs its action at once. Otherwise
 * it shows an alert that runs the action on OK, or only dismisses when there is nothing to run.
 * Actions either launch a deeplink through the app router or open the link in a browser.
 */
package com.talnemex.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.norvolin.tv.push.v2.interfaces.PushDataHandler;
import com.talnemex.analytics.AnalyticsManager;
import com.talnemex.baselib.bugsnag.AppBugsnag;
import com.talnemex.deeplink.Deeplink;
import com.talnemex.smartphone.R;
import com.talnemex.utils.lifecycle.LastStartedActivityLink;
import com.talnemex.v3.navigation.RouterImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDataHandlerImpl implements PushDataHandler{

    @Override
    public void handlePushData(Bundle pushData) {
        final Activity activity = LastStartedActivityLink.getActivity();
        // Pushes that arrive with no started activity are ignored, not queued.
        if (activity == null || pushData == null)
            return;

        final String data = pushData.getString("action");
        if (!TextUtils.isEmpty(data)) {
            final Action action = new Action(data);
            showDialog(activity, action);
        }
    }

    private void showDialog(final Activity activity, final Action action) {
        try {
            // Exceptions from running the action directly or from showing the dialog are reported
            // to Bugsnag; an action run later from the OK button is outside this try.
            if(TextUtils.isEmpty(action.message)) {
                doAction(activity, action);
            } else {
                createDialog(activity, action).show();
            }
        } catch (Throwable e) {
            AppBugsnag.bugsnagNotify(e, null);
        }
    }

    private AlertDialog createDialog(final Activity activity, final Action action) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setMessage(action.message)
                .setTitle(R.string.app_name);

        // An actionable push gets Cancel and OK buttons. Without a type and link, a single
        // OK-labelled negative button just closes the alert.
        if (hasActions(action)) {
            dialog.setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int whichButton) {
                            doAction(activity, action);
                        }
                    });
        } else {
            dialog.setNegativeButton(activity.getString(android.R.string.ok), null);
        }

        return dialog.create();
    }

    private boolean hasActions(Action action) {
        return action != null && !TextUtils.isEmpty(action.type) && !TextUtils.isEmpty(action.link);
    }

    private void doAction(Activity activity, Action action) {
        if (!hasActions(action))
            return;

        // Only "deeplink" and "browser" are handled; any other type does nothing. A deeplink is
        // logged to analytics before it is launched.
        if ("deeplink".equals(action.type)) {
            final Uri deepLink = Uri.parse(action.link);
            AnalyticsManager.sendEventWithAppUri("Deeplink", "push", deepLink);
            Deeplink.INSTANCE.launch(deepLink, new RouterImpl(activity));
        }
        else if ("browser".equals(action.type)) {
            activity.startActivity(createBrowserIntent(action.link));
        }
    }

    private static Intent createBrowserIntent(String link) {
        if (!link.startsWith("http://") && !link.startsWith("https://"))
            link = "http://" + link;
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    private static class Action {
        private String message;
        private String link;
        private String type;

        /**
         * Malformed JSON is logged and leaves all fields null, so hasActions is false and the
         * message is empty, and the push does nothing.
         */
        Action(String json) {
            try {
                final JSONObject object = new JSONObject(json);
                if (object.has("message"))
                    message = object.getString("message");
                if (object.has("link"))
                    link = object.getString("link");
                if (object.has("type"))
                    type = object.getString("type");
            } catch (JSONException e) {
                LogTv.e(e);
            }
        }
    }
}
