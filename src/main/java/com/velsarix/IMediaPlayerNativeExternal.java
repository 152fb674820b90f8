package com.velsarix;

import android.graphics.Point;

/**
 *
 *			Interface for native code.
 */

public interface IMediaPlayerNativeExternal {

	/**
	 * Internal log handler
	 * @param priority log priority
	 * @param tag log tag
	 * @param log some message
	 */
	void OnLog(int priority, String tag, String log);

	/**
	 * Log enabling mechanism (property)
	 * @return is enabled
	 */
	boolean isLogEnable();

	/**
	 * The representing external storage directories.
	 * @return list of string folders
	 */
	Object[] storages();

	/**
	 * Current media player space as width x height
	 * @return width x height
	 */
	Point displaySize();

	/**
	 * Current type of player for filtering out features or enable, disable specific mode
	 *
	 * {@link MediaPlayerNativeCommon#MEDIA_PLAYER_NATIVE_TYPE_OMX}
	 * {@link MediaPlayerNativeCommon#MEDIA_PLAYER_NATIVE_TYPE_SYSTEM}
	 *
	 * @return integer
	 */
	int getPlayerType();

	/**
	 * The proxy settings as an array of strings.
	 * @return proxy settings or null
	 */
	String[] getProxy();

	/**
	 * @return whether adaptive streaming is ignored
	 */
	boolean isAdaptiveIgnore();

	/**
	 * @return whether the player runs in preview mode
	 */
	boolean isPreview();

	/**
	 * Player statistic controlled
	 * @param qos current value
	 */
	void OnStatistic(MediaPlayerNativeStatistic.QOSStatistic qos);

}
