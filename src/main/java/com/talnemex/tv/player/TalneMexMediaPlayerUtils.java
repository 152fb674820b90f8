/*
 * Turns player error codes into broadcast Intents whose extras (a title, a message and sometimes
 * an id) come from string resources, and logs one info code. Both intent builders return null when
 * the action is empty, the context is null or the code is not handled.
 */
package com.talnemex.tv.player;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnemex.baselib.R;
import com.talnemex.utils.LogTv;

public class TalneMexMediaPlayerUtils {

	private static final String TAG = "MediaPlayerInfo";

	public static Intent makeErrorIntent(final int what, final int extra, final String intentBroadcast, final Context context) {
		Intent intent = null;
		if (!TextUtils.isEmpty(intentBroadcast) && context != null) {
			switch (what) {
			case -2003:
			case -2002:
			case -2001:
				// The upper and lower 16 bits of extra are split apart. For example, extra
				// 0x00030005 gives primary 3 and secondary 5, and the suffix " (3.5)". The shift
				// keeps the sign, so a negative extra gives a negative primary, which falls to the
				// default branch.
				final int primary = extra >> 16;
				final int secondary = extra & 65535;
				final String errorStr = " (" + String.valueOf(primary) + "." + String.valueOf(secondary) + ")";
				// The intent is created before the inner switch, so a primary value outside the
				// listed cases still returns an intent, with the action but no extras.
				intent = new Intent(intentBroadcast);
				switch (primary) {

				case 3:
				case 5:
				case 4:
				case 6:
					intent.putExtra("id", String.valueOf(-2002));
					intent.putExtra("title", context.getString(R.string.spbtvmp_drm_title));
					intent.putExtra("message",
							context.getString(R.string.spbtvmp_drm_root_detected_message) + errorStr);
					break;

				// This group sets no "id" extra, unlike the group above.
				case 1:
				case 2:
				case 10:
					intent.putExtra("title", context.getString(R.string.spbtvmp_please_wait));
					intent.putExtra("message", context.getString(R.string.spbtvmp_preparing_data_authorization)
							+ errorStr);
					break;

				default:
				}
				break;
			default:
				break;
			}
		}
		return intent;
	}

	public static Intent makeErrorOfflineIntent(final int what, final int extra, final String intentBroadcast, final Context context) {
		Intent intent = null;
		if (!TextUtils.isEmpty(intentBroadcast) && context != null) {
			switch (what) {
			case -2002:
			case -2001:
				final int primary = extra >> 16;
				final int secondary = extra & 65535;
				final String errorStr = " (" + String.valueOf(primary) + "." + String.valueOf(secondary) + ")";
				// Every handled code gets the same title and message here; only the code suffix
				// differs.
				intent = new Intent(intentBroadcast);
				intent.putExtra("title", context.getString(R.string.spbtvmp_drm_title));
				intent.putExtra("message", context.getString(R.string.spbtvmp_drm_offline_error) + errorStr);
				break;
			default:
				break;
			}
		}
		return intent;
	}

	public static void makeInfo(final int what, final int extra) {
		switch (what) {
		case -1301:
			LogTv.forceError(TAG, new Exception("Media player not supported"));
			break;
		default:
		}
	}

}
