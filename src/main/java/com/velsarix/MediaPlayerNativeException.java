/*
 * Static factories build Throwable objects whose concrete class, often private, names a player
 * event or outcome, while the message carries any numeric code. The marker classes cover switching
 * to the Android player, reports, QOS and speed tests. Codec failures and successes tag their
 * message with the active player type from MediaPlayerNativeCommon.isVLC and isOMX. The HTTP, DRM
 * and player-death factories choose a class from their arguments. Because several choices read the
 * static player interface, the result depends on which interface is installed at the moment of the
 * call.
 */
package com.velsarix;

import static com.velsarix.MediaPlayerNativeCommon.MEDIA_PLAYER_NATIVE_AUDIO_ERROR_OFFSET;
import static com.velsarix.MediaPlayerNativeCommon.MEDIA_PLAYER_NATIVE_DECODER_CONFIG_ERROR;
import static com.velsarix.MediaPlayerNativeCommon.MEDIA_PLAYER_NATIVE_DECODER_EXCEPTION;
import static com.velsarix.MediaPlayerNativeCommon.MEDIA_PLAYER_NATIVE_DECODER_GENERAL;
import static com.velsarix.MediaPlayerNativeCommon.MEDIA_PLAYER_NATIVE_DECODER_QUEUE_ERROR;
import static com.velsarix.MediaPlayerNativeCommon.MEDIA_PLAYER_NATIVE_DECODER_TIMEOUT;

/**
 * Throwables describing codec, DRM, HTTP and player failures and successes.
 */

public class MediaPlayerNativeException
{
	/**
	 * Empty marker classes: the class alone identifies the event, and they carry no message.
	 */
	private static class SwitchToAndroidPlayer extends Exception {}
	private static class Report                extends Exception {}
	private static class QOS                   extends Exception {}
	private static class SpeedTest             extends Exception {}

	public static Throwable switchToAndroidPlayer() 
	{ return new SwitchToAndroidPlayer(); }
	
	public static Throwable report()
	{ return new Report(); }
	
	public static Throwable qos()
	{ return new QOS(); }
	
	public static Throwable speedtest()
	{ return new SpeedTest(); }

	
	// ============================================================================================
	// extension
	// Failure
	// ============================================================================================
	
	public static class CodecError extends Exception {
		/**
		 * The prefix is "[VLC]" when isVLC, else "[OMX]" when isOMX, else a single space. For
		 * example, code -4 under the default interface (type 3) gives "[VLC] codec error: -4".
		 */
		public CodecError(int code) {
			super((MediaPlayerNativeCommon.isVLC()
					? "[VLC]" : MediaPlayerNativeCommon.isOMX()
					? "[OMX]" : " ") + " codec error: " + code);
		}
	}
	
	/**
	 * Fixed codes match the decoder constants: -1 general, -2 exception, -3 timeout, -4 config and
	 * -6 queue. The audio variants reuse the same numbers, so only the class tells audio from
	 * video.
	 */
	public static class CodecGeneralError extends CodecError {
		public CodecGeneralError() { super(-1); }
	}
	
	public static class CodecException extends CodecError {
		public CodecException() { super(-2); }
	}
	
	public static class CodecAudioTimeoutError extends CodecError {
		public CodecAudioTimeoutError() { super(-3); }
	}

	public static class CodecAudioException extends CodecError {
		public CodecAudioException() { super(-2); }
	}

	public static class CodecAudioGeneralError extends CodecError {
		public CodecAudioGeneralError() { super(-1); }
	}

	/**
	 * The VLC and OMX variants pass the caller's code through unchanged.
	 */
	public static class CodecAudioErrorVLC extends CodecError {
		public CodecAudioErrorVLC(int code) { super(code); }
	}

	public static class CodecAudioConfigError extends CodecError {
		public CodecAudioConfigError() { super(MEDIA_PLAYER_NATIVE_DECODER_CONFIG_ERROR); }
	}

	public static class CodecTimeoutError extends CodecError {
		public CodecTimeoutError() { super(-3); }
	}

	public static class CodecQueueError extends CodecError {
		public CodecQueueError() { super(-6); }
	}

	public static class CodecConfigError extends CodecError {
		public CodecConfigError() { super(-4); }
	}

	public static class CodecErrorVLC extends CodecError {
		public CodecErrorVLC(int code) { super(code); }
	}

	public static class CodecErrorOMX extends CodecError {
		public CodecErrorOMX(int code) { super(code); }
	}

	/**
	 * For codes at or below -1000 with isaudio set, the raw code is kept in CodecAudioErrorVLC.
	 * Without isaudio, such codes go to a switch that picks an audio subclass, with
	 * CodecAudioGeneralError as the default.
	 */
	public static Throwable failure(int code, boolean isaudio)
	{
		if(code <= MEDIA_PLAYER_NATIVE_AUDIO_ERROR_OFFSET) {
			if(isaudio) return new CodecAudioErrorVLC(code);

			switch (code) {

				default:
				case MEDIA_PLAYER_NATIVE_DECODER_GENERAL:
					return new CodecAudioGeneralError();

				case MEDIA_PLAYER_NATIVE_DECODER_TIMEOUT:
					return new CodecAudioTimeoutError();

				case MEDIA_PLAYER_NATIVE_DECODER_EXCEPTION:
					return new CodecAudioException();

				case MEDIA_PLAYER_NATIVE_DECODER_CONFIG_ERROR:
					return new CodecAudioConfigError();
			}
		}

		// For other codes with isaudio set, -6 gives CodecQueueError, and otherwise the OMX or VLC
		// wrapper keeps the raw code. A code falls through to the shared switch only when the
		// player is neither OMX nor VLC.
		if(isaudio) {
			if(code == MEDIA_PLAYER_NATIVE_DECODER_QUEUE_ERROR) return new CodecQueueError();

			if(MediaPlayerNativeCommon.isOMX()) return new CodecErrorOMX(code);

			if(MediaPlayerNativeCommon.isVLC()) return new CodecErrorVLC(code);
		}

		// Maps -4, -3 and -2 to their classes. -1 and any unlisted code, such as -5 or a positive
		// value, give CodecGeneralError, whose message shows -1 rather than the input.
		switch (code) {

			default:
			case MEDIA_PLAYER_NATIVE_DECODER_GENERAL:
				return new CodecGeneralError();

			case MEDIA_PLAYER_NATIVE_DECODER_CONFIG_ERROR:
				return new CodecConfigError();

			case MEDIA_PLAYER_NATIVE_DECODER_TIMEOUT:
				return new CodecTimeoutError();

			case MEDIA_PLAYER_NATIVE_DECODER_EXCEPTION:
				return new CodecException();
		}
	}
	
	private static class HttpError extends Exception { HttpError(String errorCode) { super(errorCode); } }
	/**
	 * For example, 404 gives the message "http code = 404".
	 */
	public static Throwable      httpError(int http_code)
	{
		return new HttpError("http code = " + http_code);
	}
	
	private static class DrmError extends Exception { DrmError(String errorCode) { super(errorCode); } }
	/**
	 * Delegates with widevine false, so the result is a DrmError with no type prefix.
	 */
	public static Throwable      drm(int error_code)
	{ return drm(error_code, false); }
	/**
	 * For example, 0x00020005 gives "(2.5)". The shift is arithmetic, so a negative code such as
	 * -1 gives "(-1.65535)". The widevine flag selects WidevineDrmError over DrmError.
	 */
	public static Throwable      drm(int type, int error_code, boolean widevine)
	{
		// error code packs major version in the high 16 bits and minor in the low 16 bits
		String message = "type=" + type + " (" + String.valueOf(error_code >> 16)
				+ "." + String.valueOf(error_code & 0xffff) + ")";
		return widevine
				? new WidevineDrmError(message)
				: new DrmError(message);
	}
	/**
	 * Same split as the three-argument overload, but the message starts with a space and has no
	 * type.
	 */
	public static Throwable      drm(int error_code, boolean widevine)
	{
		String message = " (" + String.valueOf(error_code >> 16)
				+ "." + String.valueOf(error_code & 0xffff) + ")";
		return widevine
				? new WidevineDrmError(message)
				: new DrmError(message);
	}
	private static class WidevineDrmError extends Exception { WidevineDrmError(String errorCode) { super(errorCode); } }
	
	private static class OMXDied     	extends Exception {}
	private static class VLCDied 		extends Exception {}
	private static class MediaServerDied extends Exception {}
	
	/**
	 * mediaserver takes precedence: (true, any) gives MediaServerDied, (false, true) gives VLCDied
	 * and (false, false) gives OMXDied.
	 */
	public static Throwable playerDied(boolean rtsp, boolean mediaserver)
	{
		return mediaserver
				? new MediaServerDied()
				: rtsp
						? new VLCDied()
						: new OMXDied();
	}
	
	// ============================================================================================
	// extension
	// Success
	// ============================================================================================

	public static class CodecSuccess extends Exception {
		/**
		 * The message is fixed at construction from the current player type, and the private
		 * subclasses inherit it. Types 0 and 5 give "[Unknown] codec success".
		 */
		public CodecSuccess() {
			super(MediaPlayerNativeCommon.isVLC()
					? "[VLC] codec success"
					: MediaPlayerNativeCommon.isOMX()
					? "[OMX] codec success"
					: "[Unknown] codec success");
		}
	}
	
	private static class CodecSuccessVLC extends CodecSuccess {}
	private static class CodecSuccessOMX extends CodecSuccess {}

	private static class CodecSuccessAudio extends CodecSuccess {}

	/**
	 * Extends Exception directly rather than CodecSuccess, so it has no message and instanceof
	 * checks for CodecSuccess do not match it.
	 */
	private static class CodecSuccessDRM extends Exception {}
	
	public static Throwable successSecureDecoder() {
		return new CodecSuccessDRM();
	}
	
	public static Throwable successAudio() {
		return new CodecSuccessAudio();
	}

	/**
	 * Under the default interface (type 3), isOMX is false and isVLC is true, so this returns
	 * CodecSuccessVLC.
	 */
	public static Throwable success()
	{
		if(MediaPlayerNativeCommon.isOMX()) return new CodecSuccessOMX();
		else if(MediaPlayerNativeCommon.isVLC()) return new CodecSuccessVLC();
		
		return new CodecSuccess();
	}
}
