/*
 * Static facade over one BugsnagBase that init creates. Every static call returns silently until
 * init has run. The bugsnag_enabled boolean resource gates most calls. INFO-severity throwables,
 * addProvider and bugsnagForceNotify bypass that gate.
 */
package com.talnemex.libbugsnag;

import android.content.Context;

public class AppBugsnag {
	
	private final static String BUGSNAG_PLAYER_PROJECT_KEY = "YOUR_BUGSNAG_API_KEY";

	private static AppBugsnag instance;

	private BugsnagBase bugsnag;

	private boolean sendCommonEvents;

	private AppBugsnag(Context context) {
		// uncaught exception handler is disabled
		this.bugsnag = new BugsnagBase(context, BUGSNAG_PLAYER_PROJECT_KEY, false);
		this.sendCommonEvents = context.getResources().getBoolean(R.bool.bugsnag_enabled);
	}

	public static void init(final Context context) {
		// Each call replaces the previous instance, so providers added to the old BugsnagBase are
		// no longer used.
		instance = new AppBugsnag(context);
	}

	public static AppBugsnag getInstance() {
		return instance;
	}

	/**
	 * BugsnagBase always sends string messages as INFO, yet unlike INFO throwables they are still
	 * dropped when the flag is false.
	 */
	public static void bugsnagNotify(String msg, Object details) {
		if (null == instance || !instance.sendCommonEvents) return;

		instance.bugsnag.notify(msg, details);
	}

	public static void bugsnagNotify(Throwable e, Object details) {
		bugsnagNotify(e, details, BugsnagBase.Severity.WARNING);
	}

	public static void bugsnagNotify(Throwable e, Object details, BugsnagBase.Severity Severity) {
		// With the flag false, an INFO throwable is still sent, while WARNING and ERROR are
		// dropped.
		if (null == instance || !(instance.sendCommonEvents || Severity == BugsnagBase.Severity.INFO))
            return;

		instance.bugsnag.notify(e, details, Severity);
	}

	public static void bugsnagEnableTestingStage() {
		if (null == instance || !instance.sendCommonEvents) return;

		instance.bugsnag.enableTestingStage();
	}

	public static void bugsnagEnableDevelopmentStage() {
		if (null == instance || !instance.sendCommonEvents) return;

		instance.bugsnag.enableDevelopmentStage();
	}

	public static void addProvider(BugsnagBase.BeforeNotifyInfoProvider provider) {
		if (null == instance) return;

		instance.bugsnag.addProvider(provider);
	}

	/**
	 * Unlike bugsnagNotify, this ignores bugsnag_enabled and sends at any severity.
	 */
	public static void bugsnagForceNotify(Throwable e, Object details, BugsnagBase.Severity Severity) {
		if (null == instance) return;

		instance.bugsnag.notify(e, details, Severity);
	}
}
