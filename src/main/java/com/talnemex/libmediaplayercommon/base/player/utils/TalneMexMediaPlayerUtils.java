/*
 * Turns player error codes into Intents carrying title and message extras for the given action,
 * and logs one informational code as a forced error. Each builder returns null when the action is
 * empty, the context is null or the code is not handled.
 */
package com.talnemex.libmediaplayercommon.base.player.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnemex.libmediaplayercommon.R;
import com.talnemex.utils.LogTv;

public class TalneMexMediaPlayerUtils {
	private static final String TAG = "MediaPlayerInfo";

	public static Intent makeErrorIntent(int what, int extra, String action, Context context) {
		Intent result = null;
		if (!TextUtils.isEmpty(action) && context != null) {
			switch (what) {
				// DRM errors
				case -2003:
				case -2002:
				case -2001:
					String message = null;
					// extra packs two 16-bit parts; for example, 0x00030005 gives major 3, minor 5
					// and the suffix " (3.5)". The shift is signed, so a negative extra yields a
					// negative major.
					int majorExtra = (extra >> 16);
					int minorExtra = (extra & 0x0000FFFF);
					message = " (" + String.valueOf(majorExtra) + "." + String.valueOf(minorExtra) + ")";
					result = new Intent(action);
					// Any major not listed still returns an Intent that carries only the action,
					// with no extras.
					switch (majorExtra) {
						case 3:
						case 5:
						case 4:
						case 6:
							result.putExtra("id", String.valueOf(-2002));
							result.putExtra("title", context.getString(R.string.spbtvmp_drm_title));
							result.putExtra("message", context.getString(R.string.spbtvmp_drm_root_detected_message) + message);
							break;
						case 1:
						case 2:
						case 10:
							result.putExtra("title", context.getString(R.string.spbtvmp_please_wait));
							result.putExtra("message", context.getString(R.string.spbtvmp_preparing_data_authorization) + message);
							break;
					}

					break;
			}
		}

		return result;
	}

	public static Intent makeErrorOfflineIntent(int what, int extra, String action, Context context) {
		Intent result = null;
		if (!TextUtils.isEmpty(action) && context != null) {
			switch (what) {
				// DRM Offline errors
				case -2002:
				case -2001:
					String message = null;
					int majorExtra = (extra >> 16);
					int minorExtra = (extra & 0x0000FFFF);
					message = " (" + String.valueOf(majorExtra) + "." + String.valueOf(minorExtra) + ")";
					result = new Intent(action);
					// The offline variant uses the same title and message for every major value,
					// adding only the numeric suffix.
					result.putExtra("title", context.getString(R.string.spbtvmp_drm_title));
					result.putExtra("message", context.getString(R.string.spbtvmp_drm_offline_error) + message);
					break;
			}
		}

		return result;
	}

	public static void makeInfo(int what, int extra) {
		switch (what) {
			case -1301:
				LogTv.forceError(TAG, new Exception("Media player not supported"));
				break;
		}
	}
}
