/*
 * Routes log calls to the on-screen debug overlay, ignoring the tag and sending only the message
 * text. It is a lazily created singleton whose own enabled flag replaces the global logging switch
 * used by the base class. When the flag changes, the shared logger registry is invalidated so it
 * asks again which listeners are active.
 */
package com.talnemex.utils.log;

import com.talnemex.utils.LogTv;
import com.talnemex.utils.hud.HudDebug;

public final class HudLogger extends SimpleLogger {

	private static HudLogger sInstance;
	
	/**
	 * Created on first call without synchronization, so the first call is expected from one
	 * thread.
	 */
	public static HudLogger getInstance() {
		if (sInstance == null) {
			sInstance = new HudLogger();
		}
		return sInstance;
	}
	
	private HudLogger() {
	}
	
	private boolean mEnabled = false;
	
	public void setEnabled(boolean enabled) {
		// Skipping the unchanged case avoids a needless invalidation of every active logger.
		if (enabled == mEnabled) { //  enabled not changed
			return;
		}
		mEnabled = enabled;
		// SimpleLogger.getEventsListener returns this object only while isLogEnabled is true, so
		// the registry must re-query after the flag flips.
		LogTv.invalidateActiveLoggers();
	}
	
	@Override
	protected boolean isLogEnabled() {
		return mEnabled;
	}

	@Override
	public void d(String tag, String message) {
		// The first argument is the same for every level; only errors pass an extra color argument
		// to the overlay.
		HudDebug.getInstance().log(0, message);
	}

	@Override
	public void i(String tag, String message) {
		HudDebug.getInstance().log(0, message);
	}

	@Override
	public void e(String tag, String message) {
		HudDebug.getInstance().log(0, 0xffff0000, message);
	}

	@Override
	public void v(String tag, String message) {
		HudDebug.getInstance().log(0, message);
	}

	@Override
	public void w(String tag, String message) {
		HudDebug.getInstance().log(0, message);
	}
}
