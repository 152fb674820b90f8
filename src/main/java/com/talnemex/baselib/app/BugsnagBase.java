/*
 * Wraps a Bugsnag client so code can report throwables or plain messages with a details object, a
 * severity and the frame that raised them. The constructors build or fetch the client and register
 * a BeforeNotify hook. That hook stamps every outgoing report with the release stage, the IMSI if
 * set, device and player information and the core version.
 */
package com.talnemex.baselib.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bugsnag.android.BeforeNotify;
import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Client;
import com.bugsnag.android.MetaData;
import com.talnemex.baselib.R;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.utils.LogTv;

public class BugsnagBase {
	private static final String BUGSNAG_TAB = "TALNEMEX";
	private static final String BUGSNAG_STAGE_DEVELOPMENT = "development";
	private static final String BUGSNAG_STAGE_TESTING = "testing";
	private static final String BUGSNAG_RAISED_FROM = "raised_from";
	private static final String BUGSNAG_DETAILS = "details";

	public static enum Severity {
		ERROR, WARNING, INFO
	}

	private Client mBugsnagClient = null;
	/**
	 * Static, so a stage chosen on any instance applies to every instance; the hook pushes it into
	 * the client at send time.
	 */
	private static String mStage = null;
	private String mIMSI = null;

	public BugsnagBase(Context context) {
		makeClient(context, null, true);
	}

	public BugsnagBase(Context context, String apiKey) {
		makeClient(context, apiKey, true);
	}

	public BugsnagBase(Context context, String apiKey, boolean useSsl) {
		makeClient(context, apiKey, useSsl);
	}

	public void setIMSI(String IMSI) {
		if (!TextUtils.isEmpty(IMSI)) {
			mIMSI = new String(IMSI);
		}
	}

	/**
	 * Reports a new Exception holding the message at INFO; its trace starts in this method, which
	 * bugsnagAddRaisedFrom reads.
	 */
	public void notify(String custMessage, Object details) {
		MetaData meta = new MetaData();
		if (details != null)
			meta.addToTab(BUGSNAG_TAB, BUGSNAG_DETAILS, details);
		final Exception ex = new Exception(custMessage);
		bugsnagAddRaisedFrom(ex, meta);

		mBugsnagClient.notify(ex, com.bugsnag.android.Severity.INFO, meta);
	}

	public void notify(Throwable ex, Object details, Severity severity) {
		if (ex == null) {
			return;
		}

		MetaData meta = new MetaData();
		if (details != null)
			meta.addToTab(BUGSNAG_TAB, BUGSNAG_DETAILS, details);
		// A fresh exception gives the reporting call chain, since ex may have been thrown
		// elsewhere.
		bugsnagAddRaisedFrom(new Exception(), meta);

		// INFO and WARNING map to their Bugsnag values; ERROR and null both end as ERROR.
		com.bugsnag.android.Severity errorSeverity = com.bugsnag.android.Severity.ERROR;
		if (severity == Severity.INFO) {
			errorSeverity = com.bugsnag.android.Severity.INFO;
		} else if (severity == Severity.WARNING) {
			errorSeverity = com.bugsnag.android.Severity.WARNING;
		}

		mBugsnagClient.notify(ex, errorSeverity, meta);
	}

	public void bugsnagNotify(Throwable ex, Object details) {
		notify(ex, details, Severity.WARNING);
	}

	public void enableTestingStage() {
		mStage = BUGSNAG_STAGE_TESTING;
	}

	public void enableDevelopmentStage() {
		mStage = BUGSNAG_STAGE_DEVELOPMENT;
	}

	/**
	 * Takes frame 3, three calls above where ex was made. Via bugsnagNotify, frames 0 to 2 are
	 * notify, bugsnagNotify and its caller, so this is that caller's caller. Traces of three or
	 * fewer frames add nothing.
	 */
	private void bugsnagAddRaisedFrom(Exception ex, MetaData meta) {
		final StackTraceElement[] trace = ex.getStackTrace();
		if (trace != null && trace.length > 3) {
			meta.addToTab(BUGSNAG_TAB, BUGSNAG_RAISED_FROM, trace[3].toString());
		}
	}

	/**
	 * An empty or null key uses the shared client from Bugsnag.init; otherwise a separate client
	 * gets the key and SSL choice.
	 */
	private void makeClient(Context cont, String apiKey, boolean useSsl) {
		if (TextUtils.isEmpty(apiKey)) {
			Bugsnag.init(cont);
			mBugsnagClient = Bugsnag.getClient();
		} else {
			mBugsnagClient = new Client(cont, apiKey, useSsl);
		}

		mBugsnagClient.beforeNotify(mBugsnagBeforeNotify);
	}

	private BeforeNotify mBugsnagBeforeNotify = new BeforeNotify() {
		@SuppressLint("NewApi")
		@Override
		public boolean run(com.bugsnag.android.Error error) {
			try {
				if (!TextUtils.isEmpty(mStage)) {
					mBugsnagClient.setReleaseStage(mStage);
				}
				if (!TextUtils.isEmpty(mIMSI)) {
					error.addToTab(BUGSNAG_TAB, "imsi", mIMSI);
				}

				error.addToTab(BUGSNAG_TAB, "device_info", LogTv.createLogHeader(new StringBuilder(), ApplicationBase.getInstance(), false).toString());

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					error.addToTab(BUGSNAG_TAB, "device_hardware", Build.HARDWARE);
				error.addToTab(BUGSNAG_TAB, "fingerprint", Build.FINGERPRINT);
				error.addToTab(BUGSNAG_TAB, "player_type", PlayerUtils.getPlayerType());
				error.addToTab(BUGSNAG_TAB, "drm_player_type", PlayerUtils.getDRMPlayerType());

				error.addToTab(BUGSNAG_TAB, "app_core_version", ApplicationBase.getInstance().getString(R.string.app_core_version));

				// Both paths return true, so a failure while adding tabs still sends the report
				// with the tabs added so far.
				return true;
			} catch (Throwable err) {
				return true;
			}
		}
	};
}
