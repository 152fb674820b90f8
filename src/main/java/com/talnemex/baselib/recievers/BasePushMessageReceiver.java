/*
 * Abstract receiver that turns a push message intent into either a dialog or an immediate action.
 * onReceive stores the extras and calls showDialogInternal, which retries with a doubling delay
 * until the subclass's initDataFromAccount succeeds. Extras holding a browser URL, channel id or
 * market id are kept as pending action data. Depending on the push_action_without_dialog resource,
 * the action runs at once, or an AlertDialog is shown whose positive button calls onClick and then
 * doAction. Subclasses supply account loading, URL and market opening, channel switching and
 * analytics.
 */
package com.talnemex.baselib.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.BaseSupportActivity;
import com.talnemex.baselib.bugsnag.AppBugsnag;
import com.talnemex.utils.dialogs.DialogProgress;

/**
 * 
 * <code>BroadcastReceiver</code> for push messages.
 * Shows <code>AlertDialog</code> with push-notification
 * If push-message has some action contains in it, does this action
 *
 */

@Deprecated
public abstract class BasePushMessageReceiver extends BroadcastReceiver implements DialogInterface.OnClickListener {

	public static final String KEY_INTENT_PUSH = "app_push_bundle";
	public static final String INTENT_FILTER_PUSH_RECEIVED = ".push_received";

	protected final static String KEY_MESSAGE = "message";
	private final static String ACTION_ACCEPTED = "accepted";
	protected final static String ACTION_OPENED = "opened";

	protected static final int DEFAULT_WAIT_TIME = 1000;

	protected final static String KEY_ACTION_TITLE = "action_key";
	protected final static String KEY_SOUND = "sound";
	protected final static String KEY_ANALYTICS_ID = "id";
	protected final static String KEY_CHANNEL_SWITCH = "channel_id";
	protected final static String KEY_MARKET_URL = "mt";
	protected final static String KEY_BROWSER_URL = "url";
	protected final static String KEY_BROWSER_NAME = "name";
	protected final static String KEY_BROWSER_TYPE = "default_browser";

	/**
	 * Retry delay in milliseconds, reset on each onReceive and doubled before each retry.
	 */
	protected int mWaitTime = DEFAULT_WAIT_TIME;
	protected Handler mWaitHandler = new Handler();
	protected Context mContext;
	protected Bundle mExtras;
	protected boolean isNeedToShowDialog;

	/**
	 * Extras of the last message that had an action; doAction sets it to null when done, so a
	 * pending action runs only once.
	 */
	protected Bundle mC2DExtra;

	/**
	 * Market URL template in which openMarket replaces $ID; when it is empty no market link is
	 * opened.
	 */
	protected String mPushResourceURL;
	protected String mPushStatsURL;
	protected String mChannelPathURL;

	public BasePushMessageReceiver(){}

	public BasePushMessageReceiver(Context context){

		mContext = context;
		// True unless the push_action_without_dialog resource is set; setContext works it out the
		// same way.
		if(mContext != null)
			isNeedToShowDialog = !mContext.getResources().getBoolean(R.bool.push_action_without_dialog);
	}

	public void setContext(Context context){

		mContext = context;
		if(mContext != null)
			isNeedToShowDialog = !mContext.getResources().getBoolean(R.bool.push_action_without_dialog);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Uses the stored mContext, not the context argument, so nothing happens until a context
		// was given; the delay is reset so each message starts retrying from the default.
		if(mContext == null) return;
		mWaitTime = DEFAULT_WAIT_TIME;
		mExtras = intent.getExtras();

		if (mExtras == null)
			return;
		if(!hasMessage()) return;

		showDialogInternal();
	}

	protected boolean hasMessage(){
		if(mExtras == null) return false;
		return mExtras.getString(KEY_MESSAGE) != null;
	}

	protected String getMessage(){

		if(mExtras == null) return null;
		return mExtras.getString(KEY_MESSAGE); 
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Only the positive button of a dialog for a message with actions has this receiver as its
		// listener.
		if(mC2DExtra == null) return;
		doAction();
	}

	public void receiveIntent(Intent intent){
		onReceive(mContext, intent);
	}

	public boolean hasActions(Bundle extras){
		return 	!TextUtils.isEmpty(extras.getString(KEY_BROWSER_URL)) || 
				!TextUtils.isEmpty(extras.getString(KEY_CHANNEL_SWITCH)) || 
				!TextUtils.isEmpty(extras.getString(KEY_MARKET_URL));
	}

	public abstract boolean initDataFromAccount();
	public abstract void openURL(Bundle extras);
	public abstract void openMarketURL(String url);
	public abstract void switchChannel(String id);
	public abstract void sendPushAnalytics(String id);

	protected void doAction(){

		if(mContext == null) return;

		// A browser URL takes precedence: it is opened and the channel, market and analytics steps
		// are skipped.
		if(!TextUtils.isEmpty(mC2DExtra.getString(KEY_BROWSER_URL))){

			openURL(mC2DExtra);						
			mC2DExtra = null;
			return;

		}

		// Otherwise each present key is handled separately, so one message can switch channel,
		// open the market and report acceptance.
		String channelID = mC2DExtra.getString(KEY_CHANNEL_SWITCH);
		if(!TextUtils.isEmpty(channelID))  switchChannel(channelID);

		String applicationID = mC2DExtra.getString(KEY_MARKET_URL);
		if(!TextUtils.isEmpty(applicationID)) openMarket(applicationID, mPushResourceURL, "$ID");

		String analyticsID = mC2DExtra.getString(KEY_ANALYTICS_ID);
		if(!TextUtils.isEmpty(analyticsID)) sendPushAnalytics(analyticsID, ACTION_ACCEPTED);

		mC2DExtra = null;
	}

	protected void openMarket(String marketID, String marketStrUrl, String replaceId){

		if(TextUtils.isEmpty(marketStrUrl)) return;
		// For template "store/$ID" and marketID "app1" the result is "store/app1".
		String marketUrl = TextUtils.replace(marketStrUrl, new String[]{replaceId}, new String[]{marketID}).toString();
		if(!TextUtils.isEmpty(marketUrl)){
			openMarketURL(marketUrl);
		}
	}

	protected void showProgressDialog() {

		if(mContext == null) return;
		// The progress dialog appears only when the context is a BaseSupportActivity.
		if(mContext instanceof BaseSupportActivity){
			((BaseSupportActivity)mContext).showDialog(DialogProgress.newInstance());
		}
	}

	public void sendPushAnalytics(String id, String action){
		// Only ACTION_ACCEPTED is forwarded to the one-argument form, so opened reports stop here
		// unless a subclass overrides this method.
		if(TextUtils.equals(ACTION_ACCEPTED, action)) sendPushAnalytics(id);
	}

	protected final Runnable showDialogRunnable = new Runnable() {
		@Override
		public void run() {
			showDialogInternal();			
		}
	};

	protected void showDialogInternal(){

		Handler waitHandler = mWaitHandler;
		try {
			if(!initDataFromAccount()) {
				// mWaitTime is doubled before posting, so the first retry waits 2000 ms, the next
				// 4000, then 8000.
				waitHandler.postDelayed(showDialogRunnable, mWaitTime *= 2);
				return;
			}

			String message = getMessage();
			if(message == null) return;

			String buttonText = mExtras.getString(KEY_ACTION_TITLE);
			boolean isHasActions = hasActions(mExtras);
			// A message without actions leaves any earlier pending action data in place.
			mC2DExtra = isHasActions ? mExtras : mC2DExtra; 

			Bundle bundle = mC2DExtra == null ? mExtras : mC2DExtra;
			sendPushAnalytics(bundle.getString(KEY_ANALYTICS_ID), ACTION_OPENED);

			//show 'notification' and use 'action' immediately (without dialog)
			if(isHasActions && !isNeedToShowDialog){
				// Aborting keeps lower-priority receivers of an ordered broadcast from also
				// handling the message.
				if(isOrderedBroadcast())
					abortBroadcast();
				doAction();
				return;
			}

			//show 'notification' and 'action' dialog
			//show 'information' dialog
			if(isNeedToShowDialog && mContext != null){
				createDialog(message, buttonText).show();				
				//play sound if needed
				if(mExtras.getBoolean(KEY_SOUND)){
					Ringtone r = RingtoneManager.getRingtone(mContext, Settings.System.DEFAULT_NOTIFICATION_URI);
					if(r != null) r.play();
				}
			}
			//finish ordered broadcast
			if(isOrderedBroadcast())
				abortBroadcast();

		} catch (Throwable e) {
			// Any Throwable is reported to Bugsnag and swallowed instead of escaping the receiver.
			AppBugsnag.bugsnagNotify(e, null);
		}
	}

	protected AlertDialog createDialog(String message, String buttonText){

		//show 'notifications' dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(message)
		.setTitle(R.string.app_name)
		.setIcon(android.R.drawable.ic_dialog_info);

		//if push-message has actions
		if(hasActions(mExtras)){
			builder.setNegativeButton(android.R.string.cancel, null);
			// With actions there is Cancel plus a positive button labelled buttonText or OK;
			// without actions, a single button with that label only dismisses.
			builder.setPositiveButton(buttonText == null ? mContext.getString(android.R.string.ok) : buttonText, this);
		}
		else builder.setNegativeButton(buttonText == null ? mContext.getString(android.R.string.ok) : buttonText, null);

		return builder.create();
	}
}
