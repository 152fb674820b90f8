/*
 * Wraps a Bugsnag Client and files all extra data under one tab. Each notify builds MetaData from
 * the optional details and a caller stack frame, maps the local Severity onto the library's, and
 * sends the report. A BeforeNotify callback, registered when the client is made, then runs per
 * report. It applies the static release stage and adds device, build, core version and provider
 * values.
 */
package com.talnemex.libbugsnag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bugsnag.android.BeforeNotify;
import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Client;
import com.bugsnag.android.MetaData;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.LogTv;

import java.util.ArrayList;

public class BugsnagBase {
	
	private static final String BUGSNAG_STAGE_TESTING      = "testing";
	private static final String BUGSNAG_STAGE_DEVELOPMENT  = "development";
	/**
	 * This is static, so a stage set through any instance applies to all of them. The callback
	 * reads it when each report is sent.
	 */
	private static String mStage;
		
	private static final String BUGSNAG_TAB  = "TALNEMEX";
	private static final String BUGSNAG_RAISED_FROM = "raised_from";
	private static final String BUGSNAG_DETAILS = "details";

	public enum Severity {
		ERROR,
		WARNING,
		INFO
	}
	private Client mBugsnagClient = null;
	/**
	 * Providers are queried in registration order each time a report is built, not when they are
	 * added.
	 */
	ArrayList<BeforeNotifyInfoProvider> infos = new ArrayList<BeforeNotifyInfoProvider>();

	BugsnagBase (Context context, String key, boolean enableExceptionHandler) {
		makeClient(context, key, enableExceptionHandler);
	}

	BugsnagBase (Context context, String key) {
		makeClient(context, key, true);
	}

	BugsnagBase (Context context) {
		makeClient(context, null, true);
	}

	/**
	 * Pairs a fixed key with a value that is computed again for every report.
	 */
	public static abstract class BeforeNotifyInfoProvider {

		public BeforeNotifyInfoProvider(String key) {
			this.key = key;
		}

		String getKey() {
			return key;
		}

		public abstract Object getValue();

		private String key;
	}

	public void addProvider(BeforeNotifyInfoProvider provider) {
		infos.add(provider);
	}

	public void notify (String msg, Object details) {

		MetaData metadata = new MetaData();
		if (details != null) {
			metadata.addToTab(BUGSNAG_TAB, BUGSNAG_DETAILS, details);
		}
		// The message is wrapped in a new Exception so the report has a stack trace, and it is
		// always sent as INFO.
		Exception err = new Exception(msg);
		bugsnagAddRaisedFrom(err, metadata);

		mBugsnagClient.notify(err, com.bugsnag.android.Severity.INFO, metadata);
	}

	public void notify (Throwable e, Object details, Severity Severity) {

		if (null == e) return;

		MetaData metadata = new MetaData();
		if (details != null) {
			metadata.addToTab(BUGSNAG_TAB, BUGSNAG_DETAILS, details);
		}
		// add some debug info to report
		final Exception stackTrace = new Exception();
		// A fresh Exception captures the current stack, because the reported throwable's own trace
		// may come from elsewhere.
		bugsnagAddRaisedFrom(stackTrace, metadata);

		// ERROR is the default, so ERROR and a null Severity both map to it.
		com.bugsnag.android.Severity severity = com.bugsnag.android.Severity.ERROR;
		if (Severity == BugsnagBase.Severity.INFO) {
			severity = com.bugsnag.android.Severity.INFO;
		} else if (Severity == BugsnagBase.Severity.WARNING) {
			severity = com.bugsnag.android.Severity.WARNING;
		}
		mBugsnagClient.notify(e, severity, metadata);
	}
	
	public void bugsnagNotify(Throwable e, Object details) {
		notify(e, details, Severity.WARNING);
	}

	public void enableTestingStage() {
		mStage = BUGSNAG_STAGE_TESTING;
	}

	public void enableDevelopmentStage() {
		mStage = BUGSNAG_STAGE_DEVELOPMENT;
	}	
	
	private void bugsnagAddRaisedFrom(Exception e, MetaData metadata) {
		final StackTraceElement[] stackTraceElements = e.getStackTrace();
		// Frame 0 is the notify method that created the exception, so frame 3 is three calls
		// further out. A trace with four or fewer frames adds no raised_from entry.
		if (stackTraceElements != null && stackTraceElements.length > 3) {
			metadata.addToTab(BUGSNAG_TAB, BUGSNAG_RAISED_FROM, stackTraceElements[3].toString());
		}
	}

	private void makeClient(Context context, String key, boolean enableExceptionHandler) {
		// A null or empty key uses the library's global client from Bugsnag.init. In that branch,
		// enableExceptionHandler is ignored.
		if (TextUtils.isEmpty(key)) {
			Bugsnag.init(context);
			mBugsnagClient = Bugsnag.getClient();
		} else {
			mBugsnagClient = new Client(context, key, enableExceptionHandler);
		}
		// Because the callback is registered here, every report from this client is enriched,
		// including ones the library sends by itself.
		mBugsnagClient.beforeNotify(mBugsnagBeforeNotify);
	}

	/**
	 * Field initializers run before the constructor body, so this callback exists when makeClient
	 * registers it.
	 */
	private BeforeNotify mBugsnagBeforeNotify = new BeforeNotify() {

		@Override
		@SuppressLint("NewApi")
		public boolean run(com.bugsnag.android.Error error) {
			try {
				// The stage is applied at send time, so enableTestingStage or
				// enableDevelopmentStage still take effect after construction.
				if (!TextUtils.isEmpty(mStage)) {
					mBugsnagClient.setReleaseStage(mStage);
				}

				addToTabBeforeNotify(error, "device_info",
						LogTv.createLogHeader(new StringBuilder(), ApplicationBase.getInstance(),
								false).toString());

                // Build.HARDWARE needs API 8.
                if (Build.VERSION.SDK_INT >= 8) {
                    addToTabBeforeNotify(error, "device_hardware", Build.HARDWARE);
                }

				addToTabBeforeNotify(error, "fingerprint",  Build.FINGERPRINT);
				addToTabBeforeNotify(error, "app_core_version",  ApplicationBase.getInstance().getString(R.string.app_core_version));

				for (BeforeNotifyInfoProvider info : infos) {
					addToTabBeforeNotify(error, info.getKey(), info.getValue());
				}
			} catch (Throwable e) {

			}
			return true;
		}
	};

	private void addToTabBeforeNotify(com.bugsnag.android.Error error, String key, Object value) {
		error.addToTab(BUGSNAG_TAB, key, value);
	}
}
