/*
 * Supplies do-nothing defaults behind a replaceable process-wide instance. getInstance creates the
 * default lazily, and setInstance installs another implementation that can override each method.
 * The default reports itself unavailable and the signal as lost, plays nothing and maps every
 * external id to EMPTY_CHANNEL_NUMBER.
 */
package com.talnemex.tv.player;

public class DvbManager {

	public static final int EMPTY_CHANNEL_NUMBER = 0;

	private static DvbManager sInstance;

	/**
	 * Held statically, independent of which instance is installed.
	 */
	protected static Object sScanPageItem;

	public static DvbManager getInstance() {
		if (sInstance == null) {
			sInstance = new DvbManager();
		}
		return sInstance;
	}

	public static void setInstance(DvbManager instance) {
		sInstance = instance;
	}

	public static void setScanPage(Object scanPageItem) {
		sScanPageItem = scanPageItem;
	}

	/**
	 * Returns the stored scan page only when the current instance reports itself available, so
	 * with the default instance the result is always null.
	 */
	public static Object getScanPage() {
		return getInstance().isAvailable() ? sScanPageItem : null;
	}

	public void connect(DvbCallback callback) {
	}

	public void disconnect() {
	}
	
	public boolean isAvailable() {
		return false;
	}

	public void setVideoWindow(int x, int y, int width, int height) {
	}

	public void setScaleType(int scaleType) {
	}

	public void startPlay(int channelNumber) {
	}

	public void stopPlay() {
	}

	public boolean hasContent(int channelNumber) {
		return false;
	}

	public int getChannelNumber(String channelExternalId) {
		return EMPTY_CHANNEL_NUMBER;
	}

	public boolean isSignalLost() {
		return true;
	}

	public void startScan(DvbScanCallback callback) {
	}

	public void stopScan(boolean intermediate) {
	}

	public interface DvbCallback {
		public void onDvbSignalLost();
		public void onDvbStartPlay();
	}

	public interface DvbScanCallback {
		public void onScanProgress(int progress, String channelName, boolean isLastChannel);
		public void onScanComplete();
	}
}
