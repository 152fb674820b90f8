/*
 * Collects playback statistics from Parcels sent by the player. push dispatches on the info id.
 * Playback-statistic Parcels add one string to a bounded queue that pull drains. QOS Parcels
 * overwrite the fields of a single QOSStatistic that getQOS returns. Once handled, the Parcel is
 * recycled, so the caller must not use it afterwards.
 */
package com.velsarix;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Pattern;

@SuppressWarnings ("WeakerAccess")
public class MediaPlayerNativeStatistic {
	private static final String TAG = MediaPlayerNativeStatistic.class.getSimpleName();
	private static final boolean ENABLE_LOGGING = false;
	// Cap on queued strings: no new entry is read while 32 are queued, and such entries are
	// dropped until pull empties the queue.
	private static final int STATISTIC_MAX_VALUES = 32;

	// Sub-ids read from the first int of a playback-statistic Parcel; any other value is
	// discarded.
	private static final int STATISTIC_PLAYBACK_ID = 1;
	private static final int STATISTIC_PLAYBACK_ERROR_ID = 2;
	private static final int STATISTIC_STREAM_ID = 3;

	public class QOSStatistic {
		public int mNetworkBandwidth;
		public int mStreamBandwidth;
		public int mResolutionWidth;
		public int mResolutionHeight;
		public int mNetTotalTimeMs;
		public int mNetStartTransferTimeMs;
		public int mNetNameLookupTimeMs;
		public int mNetConnectTimeMs;
		public String mNetLocalIP;
		public String mNetPrimaryIP;
		public int mNetDownloadBytes;
		public int mNetStatusCode;
		public int mNetworkState;
		public int mRequestType;
		public int mDRMType;
		public int mBufferLengthMsec;
		public int mBufferLengthChunks;
		public int mBufferLengthBytes;
		public int mBufferLengthPercents;
		public int mBufferingTimeSec;
		public int mFPS;
	}

	private LinkedBlockingQueue<String> mQueue = new LinkedBlockingQueue<>();

	// A single instance reused for every update, so a reference obtained from getQOS sees later
	// values.
	private QOSStatistic mQOS = new QOSStatistic();

	public void push(final int id, final Parcel data) {
		if(id == MediaPlayerNativeCommon.MEDIA_INFO_PLAYBACK_STATISTIC) {
			if(mQueue.size() < STATISTIC_MAX_VALUES) {
				// Rewinds so the sub-id and string are read from the start of the Parcel.
				data.setDataPosition(0);
				push(data.readInt(), data.readString());
			}
		}
		else if(id == MediaPlayerNativeCommon.MEDIA_INFO_QOS) {
			parcelToQOS(data);
		}

		data.recycle();
	}

	// Returns null rather than an empty array when nothing is queued; otherwise it returns the
	// entries in insertion order and empties the queue.
	public String[] pull() {
		if(mQueue.isEmpty()) return null;

		String[] _array = mQueue.toArray(new String[0]);
		mQueue.clear();

		return _array;
	}
	
	public QOSStatistic getQOS() {
		return mQOS;
	}
	
	// ================= private =================================================================
	
	@SuppressLint("NewApi")
	private void push(int id, String string) {
		if(TextUtils.isEmpty(string)) return;

		if(id == STATISTIC_STREAM_ID) {
			int idx1 = string.indexOf("http://");
			int idx2 = string.indexOf(";", idx1);

			if(idx1 > 0 && idx2 > 0) {
				String uri = string.substring(idx1, idx2);

				string = string.replaceFirst(Pattern.quote(uri), (!TextUtils.isEmpty(uri))
						? Base64.encodeToString(uri.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP) : "");
			}
		}
		else if(id == STATISTIC_PLAYBACK_ID || id == STATISTIC_PLAYBACK_ERROR_ID) {
			// queued unchanged
		}
		else { return; }

		mQueue.add(string);
	}

	// Reads in a fixed order that must match how the Parcel was written: buffer ints, bandwidths,
	// resolution, timings, bytes, status, state, request type, DRM type, FPS, the two IP strings,
	// then buffering seconds. Moving any read shifts every later field.
	private void parcelToQOS(Parcel info) {
		info.setDataPosition(0);

		mQOS.mBufferLengthMsec = info.readInt();
		mQOS.mBufferLengthChunks = info.readInt();
		mQOS.mBufferLengthBytes = info.readInt();
		mQOS.mBufferLengthPercents = info.readInt();

		mQOS.mNetworkBandwidth = info.readInt();
		mQOS.mStreamBandwidth = info.readInt();

		mQOS.mResolutionWidth = info.readInt();
		mQOS.mResolutionHeight = info.readInt();

		mQOS.mNetTotalTimeMs = info.readInt();
		mQOS.mNetStartTransferTimeMs = info.readInt();
		mQOS.mNetNameLookupTimeMs = info.readInt();
		mQOS.mNetConnectTimeMs = info.readInt();

		mQOS.mNetDownloadBytes = info.readInt();
		mQOS.mNetStatusCode = info.readInt();

		mQOS.mNetworkState = info.readInt();
		mQOS.mRequestType = info.readInt();

		mQOS.mDRMType = info.readInt();

		mQOS.mFPS = info.readInt();

		mQOS.mNetLocalIP = info.readString();
		mQOS.mNetPrimaryIP = info.readString();
		mQOS.mBufferingTimeSec = info.readInt();
	}
}
