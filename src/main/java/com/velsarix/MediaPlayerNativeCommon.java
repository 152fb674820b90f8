/*
 * Holds the player's shared settings and helpers. It keeps a static external interface, which the
 * player-type tests and getPlayerName read, and a static audio postprocessor. Each instance also
 * owns a statistics collector and a one-shot notification string. setNotifyMsg stores the string
 * from a Parcel inside a Message, and getNotifyMsg hands it out once and clears it; both lock the
 * instance. copyRaw writes the raw resource R.raw.ca to ca.pem in a private app directory. The int
 * constants are player-type, error, info and DRM codes that the exception and statistics classes
 * compare against.
 */
package com.velsarix;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Message;
import android.os.Parcel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Core interface for external MediaPlayerNative
 *
 */
@SuppressWarnings ("ResultOfMethodCallIgnored")
public class MediaPlayerNativeCommon {
	// Pending notification text. setNotifyMsg(Message) sets it from a Parcel, and getNotifyMsg
	// resets it to null after reading it.
	private String							        mNotifyMsg = null;
	/**
	 * Cache size in bytes (512 MB)
	 */
	public final static int MEDIA_PLAYER_CACHE_SIZE = 512 * 0x100000;

	// Player-type codes returned by getPlayerType. getPlayerName maps 0 to 5 to labels, and isVLC
	// treats 2, 3 and 4 as one group.
	public final static int	MEDIA_PLAYER_NATIVE_TYPE_SYSTEM              = 0;
	public final static int	MEDIA_PLAYER_NATIVE_TYPE_OMX                 = 1;
	public final static int	MEDIA_PLAYER_NATIVE_TYPE_V_MEDIA_CODEC       = 2;
	public final static int	MEDIA_PLAYER_NATIVE_TYPE_V_MEDIA_CODEC_AUDIO = 3;
	public final static int	MEDIA_PLAYER_NATIVE_TYPE_V_STAGEFRIGHT       = 4;
	public final static int	MEDIA_PLAYER_NATIVE_TYPE_ANDROID             = 5;
	
	public final static int MEDIA_ERROR_DRM_DEVICE_PROVISIONING 	     = -2001;
	public final static int MEDIA_ERROR_DRM_DEVICE_NOT_SECURED 		     = -2002;
	public final static int MEDIA_ERROR_DRM_CONTENT_NOT_ALLOWED 	     = -2003;

	// Inclusive bounds of the HTTP error range, so FIRST (-3599) is numerically below LAST
	// (-3000).
	public final static int MEDIA_ERROR_HTTP_ERROR_FIRST 			     = -3599;
	public final static int MEDIA_ERROR_HTTP_ERROR_LAST 			     = -3000;
	
	public final static int MEDIA_ERROR_CODEC_FAILED 					 = 201;
	public final static int MEDIA_INFO_BANDWIDTH_PLAYBACK 				 = -1101;
	public final static int MEDIA_INFO_QOS 								 = -1103;
	// MediaPlayerNativeStatistic.push acts only on MEDIA_INFO_PLAYBACK_STATISTIC and
	// MEDIA_INFO_QOS; for any other id it only recycles the Parcel.
	public final static int MEDIA_INFO_PLAYBACK_STATISTIC 			     = -1104;
	public final static int MEDIA_INFO_STORAGE_PROGRESS 			     = -1200;
	public final static int MEDIA_INFO_DEVICE_DECODER_CREATED 		     = -1201;
	public final static int MEDIA_INFO_DEVICE_DECODER_SUCCESS 		     = -1300;
	public final static int MEDIA_INFO_DEVICE_DECODER_LAGGING 		     = -1301;
	public final static int MEDIA_INFO_BUFFER_LENGTH 				     = -1107;

	public final static int	MEDIA_INFO_NEED_RESTART                      = -1400;

	public final static int MEDIA_PLAYER_NATIVE_DRM_UNSUPPORTED			 = 10;

	// MediaPlayerNativeException.failure sends codes at or below -1000 to its audio branch, and it
	// compares the small negative decoder codes below to pick a CodecError subclass.
	public final static int	MEDIA_PLAYER_NATIVE_AUDIO_ERROR_OFFSET       = -1000;
	public static final int	MEDIA_PLAYER_NATIVE_DECODER_GENERAL          = -1;
	public static final int	MEDIA_PLAYER_NATIVE_DECODER_EXCEPTION        = -2;
	public static final int	MEDIA_PLAYER_NATIVE_DECODER_TIMEOUT          = -3;
	public static final int	MEDIA_PLAYER_NATIVE_DECODER_CONFIG_ERROR     = -4;
	public static final int	MEDIA_PLAYER_NATIVE_DECODER_QUEUE_ERROR      = -6;

	// Two parallel DRM type numberings with the same values 0 to 5; only the first set has a
	// clear-key entry (6).
	public static final int	MEDIA_PLAYER_DRM_TYPE_UNKNOWN                = 0;
	public static final int	MEDIA_PLAYER_DRM_TYPE_CENC                   = 1;
	public static final int	MEDIA_PLAYER_DRM_TYPE_WV                     = 2;
	public static final int	MEDIA_PLAYER_DRM_TYPE_PLAY_READY             = 3;
	public static final int	MEDIA_PLAYER_DRM_TYPE_VMX                    = 4;
	public static final int	MEDIA_PLAYER_DRM_TYPE_MARLIN                 = 5;
	public static final int	MEDIA_PLAYER_DRM_CLEAR_KEY                   = 6;

	public static final int	MEDIA_PLAYER_NATIVE_DRM_TYPE_UNKNOWN         = 0;
	public static final int	MEDIA_PLAYER_NATIVE_DRM_TYPE_CENC            = 1;
	public static final int	MEDIA_PLAYER_NATIVE_DRM_TYPE_WV              = 2;
	public static final int	MEDIA_PLAYER_NATIVE_DRM_TYPE_PR              = 3;
	public static final int	MEDIA_PLAYER_NATIVE_DRM_TYPE_VMX             = 4;
	public static final int	MEDIA_PLAYER_NATIVE_DRM_TYPE_MA              = 5;

	// DRM failure reasons, numbered 1 to 9 with no gaps.
	public static final int	MEDIA_PLAYER_NATIVE_DRM_ERROR_PROVISION      = 1;
	public static final int	MEDIA_PLAYER_NATIVE_DRM_ERROR_CERTIFICATE    = 2;
	public static final int	MEDIA_PLAYER_NATIVE_DRM_ERROR_CONTENT_NOT_ALLOWED
			= 3;

	public static final int	MEDIA_PLAYER_NATIVE_DRM_ERROR_SECURITY       = 4;
	public static final int	MEDIA_PLAYER_NATIVE_DRM_ERROR_SECURITY_ROOT  = 5;
	public static final int	MEDIA_PLAYER_NATIVE_DRM_ERROR_SYSTEM_TIME    = 6;
	public static final int	MEDIA_PLAYER_NATIVE_DRM_ERROR_IO             = 7;
	public static final int	MEDIA_PLAYER_NATIVE_DRM_ERROR_OFFLINE_IO     = 8;
	public static final int	MEDIA_PLAYER_NATIVE_DRM_ERROR_NETWORK_IO     = 9;

	// ISO 639 code for an undetermined language.
	public static final String UNDEFINED_LANGUAGE							= "und";

	// Name passed to Context.getDir, which prefixes it with "app_" inside the app's data
	// directory.
	public final static String								 MEDIA_PLAYER_NATIVE_FILES  = "files";

	// Static, so every instance and the static isOMX/isVLC/isAND share one interface, and
	// setInterface on any instance replaces it for all of them. It starts as the empty
	// implementation, so these calls work before setInterface is ever called.
	private static IMediaPlayerNativeExternal                mInterface                 
	                                                                                    = new
			MediaPlayerNativeCommon.MediaPlayerInterfaceEmpty();
	// Static and unset until setAudio runs, so getAudio returns null before then.
	private static IMediaPlayerNativeAudio                   mAudioPostprocess;

	private MediaPlayerNativeStatistic mStatistic = new MediaPlayerNativeStatistic();

	public static void setAudio(IMediaPlayerNativeAudio audio) {
		mAudioPostprocess = audio;
	}
	
	// Only a Parcel in msg.obj is read, from its current data position, because the position is
	// not rewound here. Any Throwable, including one from a null msg, is swallowed and leaves the
	// earlier message in place.
	public synchronized void setNotifyMsg(
			Message msg)
	{
		try {
			if(msg.obj != null && msg.obj instanceof Parcel) {
				setNotifyMsg(((Parcel) msg.obj).readString());
			}
		} catch (Throwable ignored) {}
	}

	// Hands the message out once: it copies the text and clears the field, so a second call
	// returns null until a new message arrives.
	public synchronized String getNotifyMsg() {
		String _r = null;
		if (mNotifyMsg != null) {
			_r = new String(mNotifyMsg);
			mNotifyMsg = null;
		}
		return _r;
	}

	public MediaPlayerNativeStatistic getStatistic() {
		return mStatistic;
	}

	// An instance method that writes the static field, so it affects every instance.
	public void setInterface(IMediaPlayerNativeExternal imp) {
		mInterface = imp;
	}
	
	public final IMediaPlayerNativeExternal getInterface() {
		return mInterface;
	}
	
	public final IMediaPlayerNativeAudio getAudio() {
		return mAudioPostprocess;
	}
	
	// Copies the raw resource into ca.pem in the private directory. A missing file has length 0,
	// so it gets written whenever the resource reports a nonzero available count. IOExceptions are
	// ignored, and both streams are closed in the finally block.
	public void copyRaw(Context context) {
		if (context == null) return;
		
        int id = R.raw.ca;
        Resources resources = context.getResources();

        InputStream stream = resources.openRawResource(id);
        if (stream == null) return;
        
        File cache;
        OutputStream writer = null;
        //noinspection CatchMayIgnoreException
        try {
        	String pem = makePrivateDir(context) + File.separator + "ca.pem";
        	cache = new File(pem);
        	
        	// Example: if ca.pem holds 1200 bytes and available() reports 1200, nothing is
        	// written; any other count rewrites the whole file from the start.
        	if(cache.length() != stream.available()) {
	        	writer = new BufferedOutputStream(
			    new FileOutputStream(pem));
			    copy(stream, writer);
		    }
        }
        //noinspection CatchMayIgnoreException
        catch (IOException e2) {
        	// Ignore exception
        }
        finally {
            try {
                if (stream != null)
                    stream.close();
            } catch (IOException e) {}
            try {
            	if (null != writer)
            			writer.close();
            } catch (IOException e) {}
        }
	}

	// Maps the interface's player type to a label; for example, 3 gives "media_codec_with_audio",
	// and an unlisted type gives an empty string.
	public final String getPlayerName() {
		String _r = "";
		
		int player_type = mInterface.getPlayerType();
		
		if(player_type == MEDIA_PLAYER_NATIVE_TYPE_SYSTEM) _r = "system";
		else if(player_type == MEDIA_PLAYER_NATIVE_TYPE_OMX) _r = "omx";
		else if(player_type == MEDIA_PLAYER_NATIVE_TYPE_V_MEDIA_CODEC) _r = "media_codec";
		else if(player_type == MEDIA_PLAYER_NATIVE_TYPE_V_MEDIA_CODEC_AUDIO) _r = "media_codec_with_audio";
		else if(player_type == MEDIA_PLAYER_NATIVE_TYPE_V_STAGEFRIGHT) _r = "stagefright";
		else if(player_type == MEDIA_PLAYER_NATIVE_TYPE_ANDROID) _r = "android";
		
		return _r;
	}
	
	// Default interface: logging off, no storages, a 0x0 point, no proxy and not preview. It
	// reports type 3, so isVLC() is true until a real interface is set.
	static class MediaPlayerInterfaceEmpty implements IMediaPlayerNativeExternal {
		@Override
		public void OnLog(int priority, String tag, String log) {}
		@Override
		public boolean isLogEnable() {	return false; }
		@Override
		public Object[] storages() { return new Object[0]; }
		@Override
		public Point displaySize() { return new Point(); }
		@Override
		public int getPlayerType() {
			return MEDIA_PLAYER_NATIVE_TYPE_V_MEDIA_CODEC_AUDIO;
		}
		@Override
		public String[] getProxy() { return null; }
		@Override
		public boolean isAdaptiveIgnore() { return false; }

		@Override
		public boolean isPreview() { return false; }

		@Override
		public void OnStatistic(MediaPlayerNativeStatistic.QOSStatistic stats) {}
	}

	public static boolean isOMX() {
		return mInterface.getPlayerType() == MEDIA_PLAYER_NATIVE_TYPE_OMX;
	}

	// True for types 2, 3 and 4.
	public static boolean isVLC() {
		int player_type = mInterface.getPlayerType();
		return player_type == MEDIA_PLAYER_NATIVE_TYPE_V_MEDIA_CODEC
				|| player_type ==
				MEDIA_PLAYER_NATIVE_TYPE_V_MEDIA_CODEC_AUDIO
				|| player_type ==
				MEDIA_PLAYER_NATIVE_TYPE_V_STAGEFRIGHT;
	}

	public static boolean isAND() {
		return mInterface.getPlayerType() == MEDIA_PLAYER_NATIVE_TYPE_ANDROID;
	}

	// ================= private =================================================================
	private void setNotifyMsg(String msg) {
		mNotifyMsg = msg;
	}

	// Copies in 1024-byte chunks until read returns -1. Any exception ends the copy silently and
	// can leave a partial file. Neither stream is closed here; copyRaw closes both.
	private void copy(InputStream in, OutputStream out) {
		if (in == null || out == null) return;
		
		byte[] buffer = new byte[1024];
		int read;
		
		try {
			while((read = in.read(buffer)) > -1) out.write(buffer, 0, read);
		}
		catch (Exception e) { /*Ignore*/ }
	}
	
	// Context.getDir creates the directory if needed; the mkdirs call is a fallback whose result
	// is ignored.
	private File makePrivateDir(Context ctx) {
		File private_directory = ctx.getDir(MEDIA_PLAYER_NATIVE_FILES, Context.MODE_PRIVATE);
		if (!private_directory.exists()) private_directory.mkdirs();
		
		return private_directory;
	}
}
