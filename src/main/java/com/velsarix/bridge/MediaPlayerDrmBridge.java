/*
 * Manages a MediaDrm session for native playback: it opens a session, fetches or restores content
 * keys, provisions the device when needed and exposes the resulting MediaCrypto. The public open()
 * stores the init data and MIME type, then the private open() opens a session and either posts a
 * key request or restores an offline key set. License and provisioning requests are HTTP POSTs run
 * on a single-thread executor while the calling thread blocks for the result. State changes reach
 * native code through nativeDrmOnState, failures through nativeDrmOnError and raw MediaDrm events
 * through nativeDrmOnEvent.
 */
package com.velsarix.bridge;

import android.annotation.SuppressLint;
import android.media.DeniedByServerException;
import android.media.MediaCrypto;
import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.media.UnsupportedSchemeException;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

@SuppressLint("NewApi")
public class MediaPlayerDrmBridge {

	private final static String TAG = "MediaPlayerDrmBridge"; 
	private long mNativePtr = 0;
	private final UUID mUuid;
	private MediaDrm mMediaDrm;
    private String mWidevineDefaultBaseUri;
    private String mMimeType;
	private MediaCrypto mMediaCrypto;
	private byte[] mSchemePsshData;
	private byte[] mSessionId;
	private byte[] mKeySetId;
	private boolean mProvisioningInProgress;

    /**
     * Runs network requests one at a time, and executePost waits for each one, so requests stay
     * sequential for the caller.
     */
    ExecutorService mService = Executors.newSingleThreadExecutor();
	public static final int UNKNOWN_ERROR_CODE = 0;
    public static final int IO_ERROR_CODE = 1;

	public static final int CONNECTION_TIMEOUT = 8000;
	private static final String HEXES = "0123456789ABCDEF";

	/**
	 * Lifecycle: CLOSED, then OPENING, then OPENED once a session and MediaCrypto exist, then
	 * OPENED_WITH_KEYS once keys are provided or restored. ERROR follows any reported failure.
	 */
	public static final int STATE_ERROR = 1;
	public static final int STATE_CLOSED = 2;
	public static final int STATE_OPENING = 3;
	public static final int STATE_OPENED = 4;
	public static final int STATE_OPENED_WITH_KEYS = 5;
	private int mState = STATE_CLOSED;
	/**
	 * Last HTTP status set by PostTask. It is 0 before a response arrives and IO_ERROR_CODE after
	 * an IOException, and onKeyResponse reports it as the error code.
	 */
	private int mHttpResponseCode = 0;
	private MediaPlayerDrmBridgeListener mListener = new MediaPlayerDrmBridgeListener();
	private boolean mOffline = false;
	private boolean mLogging = false;

	class MediaPlayerDrmBridgeListener implements MediaDrm.OnEventListener  {
		@Override
		public void onEvent(MediaDrm md, byte[] sessionId, int event, int extra, byte[] data) {
			// Provisioning and key-required events start the matching request, and every event,
			// these included, is still forwarded to native code.
			if (event == MediaDrm.EVENT_PROVISION_REQUIRED) {
				postProvisionRequest();
			} else if (event == MediaDrm.EVENT_KEY_REQUIRED) {
				postKeyRequest();
			}
			nativeDrmOnEvent(mNativePtr, sessionId, event, extra, data);
		}
	}

	protected MediaPlayerDrmBridge(long inst, UUID uuid, String widevine) {
		mNativePtr = inst;
		mWidevineDefaultBaseUri = widevine;

		// An unsupported scheme leaves mMediaDrm null, and open() then reports an error instead of
		// opening.
		try {
			mMediaDrm = new MediaDrm(uuid);
			mMediaDrm.setOnEventListener(mListener);
		} catch (UnsupportedSchemeException e) {
			mMediaDrm = null;
		}

		mUuid = uuid;
	}

	protected void finalize() {
		close();
    }

	// open drm bridge
	protected void open(byte[] pssh, String mimeType, String keysetid, boolean offline) {
		Logv(TAG, "open" + ((offline) ? " offline" : ""));

		if (mMediaDrm == null) {
			// onError only reports when the state is not CLOSED, so the state is moved off CLOSED
			// first. This lets the failure reach native code, and the state ends as STATE_ERROR.
			mState = STATE_OPENING;
			onError("Can't open!");
			return;
		}
		 mOffline = offline;
		// An empty key set id gives null, which leads to a new key request; a hex id instead
		// restores stored offline keys.
		mKeySetId = getByteArray(keysetid);
		mMimeType = mimeType;
		mSchemePsshData = pssh;
		open(true);
	}


	// drm bridge close
	protected void close() {
		Logv(TAG, "[np] close");
		// Setting CLOSED first means errors raised during teardown, or by a request still
		// finishing, are not reported.
		mState = STATE_CLOSED;
		mProvisioningInProgress = false;
		mSchemePsshData = null;
		mListener = null;

		if (mMediaCrypto != null) {
			mMediaCrypto.release();
			mMediaCrypto = null;
		}

		if (mSessionId != null) {
			mMediaDrm.closeSession(mSessionId);
			mSessionId = null;
		}

		if(mService != null) {
			mService.shutdown();
			mService = null;
		}
	}

	// drm bridge get mediacrypto for mediaplayer
	protected MediaCrypto getMediaCrypto() {
		return (mState == STATE_OPENED || mState == STATE_OPENED_WITH_KEYS) ? mMediaCrypto : null;
	}

	// drm bridge get offline key
	protected String getOfflineKey() {
		return (mState == STATE_OPENED || mState == STATE_OPENED_WITH_KEYS) ? getHex(mKeySetId) : null;
	}

	// drm bridge get state
	protected int getState() {
		return mState;
	}

	// drm bridge get property string
	protected final String getProperty(String name) {
		return (mMediaDrm != null) ? mMediaDrm.getPropertyString(name) : "";
	}


	// drm bridge open
	private void open(boolean provision) {
		Logv(TAG, "[np] open");

		try {
			// OPENING is kept when already set, so onProvisionResponse can tell provisioning for
			// the first open apart from provisioning during a later key request.
			if (mState == STATE_CLOSED) {
				mState = STATE_OPENING;
			}
			byte[] sessionId = mMediaDrm.openSession();
			if (sessionId != null) {
				mSessionId = sessionId.clone();
			}
			mMediaCrypto = new MediaCrypto(mUuid, mSessionId);
			mState = STATE_OPENED;
			if (mKeySetId == null) {
				postKeyRequest();
			} else {
				restoreKeys();
			}
		} catch (NotProvisionedException e) {
			// provision is false only on the retry after a provisioning response, so a second
			// NotProvisionedException is reported instead of provisioning again.
			if (provision) {
				postProvisionRequest();
			} else {
				onError(e);
			}
		} catch (Exception e) {
			onError(e);
		}
	}

	/**
	 * Two hex digits per byte, high nibble first. Example: the byte 0xA5 (-91 signed) masks to
	 * 0xA0, which shifts to 10 and gives 'A', and its low nibble 5 gives '5', so the result is
	 * "A5".
	 */
	private String getHex(byte[] raw) {
		if (raw == null) {
			return "";
		}
		final StringBuilder hex = new StringBuilder(2 * raw.length);
		for (final byte b : raw) {
			hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(HEXES.charAt((b & 0x0F)));
		}
		return hex.toString();
	}

	/**
	 * Inverse of getHex for uppercase digits: "A5" looks up 10 and 5, and (10 << 4) | 5 = 0xA5.
	 */
	public byte[] getByteArray(String hex) {
		if (TextUtils.isEmpty(hex)) {
			return null;
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < hex.length(); i += 2) {
			int byte1 = HEXES.indexOf(hex.charAt(i));
			int byte2 = HEXES.indexOf(hex.charAt(i + 1));
			bytes[i / 2] = (byte) ((byte1 << 4) | byte2);
		}
		return bytes;
	}

	// drm bridge post request to get license, the post request
	private void postKeyRequest() {
		try {
			byte[] scheme_pssh_data = mSchemePsshData;
			Logv(TAG, "postKeyRequest pssh: "+getHex(mSchemePsshData));
			// When the init data is a whole PSSH box (type "pssh" at bytes 4–7), only its payload
			// is sent. The payload size is the big-endian int at bytes 28–31, and the payload
			// starts at byte 32. Example: a 48-byte box whose bytes 28–31 are 00 00 00 10 gives
			// len 16, so bytes 32–47 are copied. Any other input is passed unchanged.
			if ( mSchemePsshData.length > 8 ) {
				String pssh = new StringBuilder(4).append((char)mSchemePsshData[4]).append((char)mSchemePsshData[5]).append((char)mSchemePsshData[6]).append((char)mSchemePsshData[7]).toString();
				if (TextUtils.equals(pssh,"pssh") && mSchemePsshData.length >= 32) {
					int len = ((mSchemePsshData[28] & 0xff) << 24) | ((mSchemePsshData[29] & 0xff) << 16) | ((mSchemePsshData[30] & 0xff) << 8) | (mSchemePsshData[31] & 0xff);
					if (len >= 0 && len <= mSchemePsshData.length - 32) {
						scheme_pssh_data = new byte[len];
						System.arraycopy(mSchemePsshData,32,/*dst*/scheme_pssh_data,0,len);
					}
				}
			}
			// Offline requests ask for a persistable license whose key set id can be restored
			// later; the call below blocks until the server reply is handled.
			MediaDrm.KeyRequest request = mMediaDrm.getKeyRequest(mSessionId,scheme_pssh_data,mMimeType,(mOffline) ? MediaDrm.KEY_TYPE_OFFLINE : MediaDrm.KEY_TYPE_STREAMING,null);
			onKeyResponse(executeKeyRequest(request));
		} catch (NotProvisionedException e) {
			onKeysError(e);
		}
	}

	// drm bridge provision request url, if return error, tell the user
	private void postProvisionRequest() {
		// While a provisioning is in flight, later triggers do nothing; onProvisionResponse clears
		// the flag.
		if (mProvisioningInProgress) {
			return;
		}
		mProvisioningInProgress = true;
		try {
			MediaDrm.ProvisionRequest request = mMediaDrm.getProvisionRequest();
			if (request != null) {
				Logv(TAG, "[np] postProvisionRequest");
				onProvisionResponse(executeProvisionRequest(mUuid, request));    
			}
		} catch (Exception e) {
			onError(e);
		}
    }


	// drm bridge offline, restoring keyset
	private void restoreKeys() {
		Logv(TAG, "[np] restoreKeys "+getHex(mKeySetId));
		try {
			mMediaDrm.restoreKeys(mSessionId, mKeySetId);
			mState = STATE_OPENED_WITH_KEYS;
			onState();
		} catch (Exception e) {
			onKeysError(e);
		}
	}

	/**
	 * Handle provisioning messages
	 *
	 * @param uuid UUID
	 * @param request MediaDrm provisioning request object
	 * @return byte[] of response data, or null
	 */
	private byte[] executeProvisionRequest(UUID uuid, MediaDrm.ProvisionRequest request) {
		// The signed request travels in the URL query, so the POST body is empty.
		String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData());
        Logv(TAG, "[np] executeProvisionRequest, url: " + url);
		return executePost(url, new byte[0]);
	}


	/**
	 * Handle key request
	 *
	 * @param request MediaDrm key request object
	 * @return byte[] of response data, or null
	 */
	private byte[] executeKeyRequest(MediaDrm.KeyRequest request) {
		String url = request.getDefaultUrl();
		// Falls back to the base URI given to the constructor when the key request carries no
		// server URL.
		if ( TextUtils.isEmpty(url) ) {
			url = mWidevineDefaultBaseUri;
		}
        Logv(TAG, "[np] executeKeyRequest, url: " + url);
		return executePost(url, request.getData());
	}

	// drm bridge starts provisioning when the device isn't provisioned, otherwise reports the error
	private void onKeysError(Throwable e) {
		if (e instanceof NotProvisionedException) {
			postProvisionRequest();
		} else {
			onError(e);
		}
	}

	// drm bridge on drm state 
	private void onState() {
		if (mState != STATE_ERROR)
			nativeDrmOnState(mNativePtr, mState);
	}

	// drm bridge on error
	private void onError(Throwable e) {
		// Logs the session's key status first, to help diagnose the failure; getStatus gives null
		// when there is no session.
		HashMap<String, String> map = getStatus();
		if ( map != null ) {
			Iterator it = map.keySet().iterator();
			while(it.hasNext()){
				String key = (String) it.next();
				Logv(TAG, "[np] onError: "+key+":"+map.get(key));
			}
		}
		onError(e.toString()+" "+ e.getMessage());
	}

	// drm bridge on error
	private void onError(String message) {
		onError(message, UNKNOWN_ERROR_CODE);
	}

	// drm bridge on error
	private void onError(String message, int errorCode) {
		if (mState != STATE_CLOSED) {
			mState = STATE_ERROR;
			nativeDrmOnError(mNativePtr, message, errorCode);
		}
	}

	private HashMap<String, String> getStatus() {
		if (mMediaDrm == null || mSessionId == null) {
			return null;
		}
		try {
			return mMediaDrm.queryKeyStatus(mSessionId);
		}
		catch (Exception e) {
			return null;
		}
	}

	// drm bridge execute post
	private byte[] executePost(String url, byte[] data) {
		// Blocks the calling thread until the task on mService finishes. Interruption, or an
		// exception inside the task, yields null, just like a failed request.
		FutureTask<byte[]> future = new FutureTask<>(new PostTask(url, data));

		mService.execute(future);
		try {
			return future.get();
		} catch (InterruptedException | ExecutionException e) {
			return null;
		}
	}

	/**
	 * Called with the response from the server
	 *
	 * @param response byte[] of response data
	 */
	private void onProvisionResponse(byte[] response) {
		// Cleared before anything else so that a later provisioning can start, even after this one
		// fails.
		mProvisioningInProgress = false;

		if (response == null || (mState != STATE_OPENING && mState != STATE_OPENED && mState != STATE_OPENED_WITH_KEYS)) {
			// Provisioning failed.
			Logv(TAG, "[np] onProvisionResponse " + mState);
			onError("provision failed");
			return;
		}

		try {
			mMediaDrm.provideProvisionResponse(response);

			// OPENING means openSession itself needed provisioning, so the session is opened again
			// with provision false; otherwise the key request is retried.
			if (mState == STATE_OPENING) {
				open(false);
			} else {
				postKeyRequest();
			}
		} catch (DeniedByServerException e) {
			onError(e);
		}
	}

	private void onKeyResponse(byte[] response) {
		// The error code is the last HTTP status (for example 403), 1 after an IOException, or 0
		// if no status was received.
		if (response == null || (mState != STATE_OPENED && mState != STATE_OPENED_WITH_KEYS)) {
			onError("empty key response", mHttpResponseCode);
			return;
		}
		Logv(TAG, "[np] onKeyResponse "+getHex(response));
		try {
			mKeySetId = mMediaDrm.provideKeyResponse(mSessionId, response);
			Logv(TAG, "[np] Key handled, keySetId: " + getHex(mKeySetId));
			mState = STATE_OPENED_WITH_KEYS;
			onState();
		} catch (Exception e) {
			onKeysError(e);
		}
	}

	private void Logv(String tag, String msg) {
		if (mLogging) {
			Log.v(tag, msg);
		}
	}

	private native void nativeDrmOnState(long nativeMediaPlayerBridge,int state);
	private native void nativeDrmOnError(long nativeMediaPlayerBridge,String msg, int errCode);
	private native void nativeDrmOnEvent(long nativeMediaPlayerBridge,byte[] sessionId, int event, int extra, byte[] data);
	/**
	 * Runs on mService and writes mHttpResponseCode, which the caller reads after future.get
	 * returns.
	 */
	private class PostTask implements Callable<byte[]> {

		final String mUrl;
		final byte[] mData;

		PostTask(String url, byte[] data) {
			mUrl = url;
			mData = data;
		}

		@Override
		public byte[] call() {
			return executePost(mUrl, mData);
		}

		private byte[] executePost(String url, byte[] data) {
			InputStream is = null;
			HttpURLConnection connection = null;
			byte[] response = null;

			Logv(TAG, "[np] execute http post");
			// Reset for each request so that an earlier status is never reported for this one.
			mHttpResponseCode = 0;
			try {
				connection = (HttpURLConnection) (new URL(url)).openConnection();
				connection.setConnectTimeout(CONNECTION_TIMEOUT);
				connection.setReadTimeout(CONNECTION_TIMEOUT);
				connection.setInstanceFollowRedirects(true);
				// A null body would send a plain GET; an empty body sends a POST that writes no
				// output.
				connection.setDoOutput(data != null);

				if (data != null) {        // it is a post request, write out our post data
					connection.setRequestMethod("POST");
					if ( data.length == 0 ) {        
						connection.connect();
					} else {
						connection.setFixedLengthStreamingMode(data.length);
						connection.connect();
						OutputStream output = connection.getOutputStream();
						output.write(data);
						output.close();
					}
				}
				mHttpResponseCode = connection.getResponseCode();
				// Statuses of 300 and above count as failures: the error body is read only for
				// logging, and response stays null.
				if (mHttpResponseCode < 300) {
					is = new BufferedInputStream(connection.getInputStream());
					response = convertInputStreamToByteArray(is);
				} else {
					Log.e(TAG, "[np] HTTP response code: " + mHttpResponseCode + " ContentLength: " + connection.getContentLength() + " ContentType: " + connection.getContentType());
					is = new BufferedInputStream(connection.getErrorStream());
					try {
						byte[] oops = convertInputStreamToByteArray(is);
						Log.e(TAG, "[np] error stream hex: " + getHex(oops) + " string: " + new String(oops, "UTF-8"));
					} finally {
						if (is != null) {
							try {
								is.close();
							} catch (IOException ignored) {
							}
						}
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				mHttpResponseCode = IO_ERROR_CODE;
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException ignored) {
					}
				}
				if (connection != null) {
					try {
						connection.disconnect();
					} catch (Throwable ignored) {
					}
				}
			}
			// without a response and below 300 only when the request itself failed
			if (mHttpResponseCode < 300 && response == null) {
				Log.e(TAG, "[np] HTTP response code: " + mHttpResponseCode);
			}
			return response;
		}

		// reads response to array
		private byte[] convertInputStreamToByteArray(InputStream inputStream) throws IOException {
			ByteArrayOutputStream bais = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
				bais.write(buffer, 0, read);
			}
			bais.flush();
			bais.close();
			inputStream.close();
			return bais.toByteArray();
		}
	}
}
