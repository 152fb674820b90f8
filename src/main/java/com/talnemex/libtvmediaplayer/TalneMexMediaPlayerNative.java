/*
 * Plays a stream through one of two backends: a native player, reached through the inner
 * MediaPlayerNativeImpl adapter, or an AndroidMediaPlayer. createNewPlayer picks the backend from
 * the PlayerUtils player type; DASH and storage sources use the DRM player type instead. Error and
 * info events from the native player come back through the adapter into onError and onInfo here.
 * These keep per-device decoder success flags and failure counters in preferences, choose the next
 * player type, report to Bugsnag with the QOS report and logcat, and for codec failures recreate
 * the player after a delay. Most control methods act only when the current player is the native
 * adapter, and otherwise fall back to the superclass or do nothing.
 */
package com.talnemex.libtvmediaplayer;

import android.content.ContentResolver;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velsarix.IMediaPlayerNativeAudio;
import com.velsarix.MediaPlayerNative;
import com.velsarix.MediaPlayerNativeCommon;
import com.velsarix.MediaPlayerNativeException;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.app.BugsnagBase;
import com.talnemex.tv.player.AndroidMediaPlayer;
import com.talnemex.tv.player.DelayedActionController;
import com.talnemex.tv.player.IMediaPlayer;
import com.talnemex.tv.player.IMediaPlayerSettings;
import com.talnemex.tv.player.PlayerQOS;
import com.talnemex.tv.player.PlayerTrackInfo;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.tv.player.TalneMexMediaPlayer;
import com.talnemex.utils.FileUtil;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.Util;
import com.talnemex.utils.hud.HudPlayer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TalneMexMediaPlayerNative extends TalneMexMediaPlayer implements PlayerQOS.IMediaPlayerQOSListener {

	/**
	 * Threshold for the stored failure counter. At 2 or more, an unprotected stream is forced to
	 * type 0 in the -4 branch and in the branch where a decoder has worked before. In the VLC and
	 * OMX branches, a count of 2 or less still allows trying another native type.
	 */
	private static final int MAX_DECODER_FAILED = 2;
	/**
	 * Values of extra for info -1300 that name which decoder reported success. Any other extra is
	 * counted as a secure decoder success.
	 */
	public static final int VIDEO_DECODER_SUCCESS = 0;
	public static final int AUDIO_DECODER_SUCCESS = 2;

	/**
	 * Milliseconds before mRecreatePlayerTask runs after error 201 or -476.
	 */
	public static final int RECREATE_PLAYER_DELAY = 2000;
	public static final String STORAGE_TARGET_DIRECTORY = "storage";
	public static final String STORAGE_CONTENT = "http://uri." + STORAGE_TARGET_DIRECTORY;

	/**
	 * Key bases for preferences. makeDecoderPreferenceName appends the decoder family and
	 * Build.FINGERPRINT, so every flag and counter is kept per family and per device build.
	 */
	private static final String KEY_DECODER_SUCCESS 		= "key_decoder_success";
	private static final String KEY_DECODER_FAILED 			= "key_decoder_failed";
	private static final String KEY_AUDIO_DECODER_SUCCESS 	= "key_audio_decoder_success";
	private static final String KEY_AUDIO_DECODER_FAILED 	= "key_audio_decoder_failed";
	private static final String KEY_SECURE_DECODER_SUCCESS 	= "key_secure_decoder_success_v2";

	private static final String VALUE_DECODER_OMX 			= "omx";
	private static final String VALUE_DECODER_VLC 			= "vlc";
	private static final String VALUE_DECODER_AND 			= "android";
	private static final String LOGCAT_ID					= "MediaPlayerNative";
    private static final String FILE_SCHEME                 = "file:";

	/**
	 * Arguments for a logcat dump of the last 1000 lines in time format. The dump is attached for
	 * error 202, for DRM errors, and for errors that map to no exception.
	 */
	private static final String[] CMD_LOGCAT = {"logcat", "-t", "1000", "-v", "time", "brief"};

	/**
	 * Set by setPreviewMode and cleared by the adapter's release and reset. In preview, error 201
	 * is re-reported as -476 without any decoder bookkeeping.
	 */
	private boolean		mIsPreview					= false;
	/**
	 * Copied from each QOS notification. Any non-zero value makes isProtected true, which blocks
	 * the forced fallback to type 0.
	 */
	private int 		mDRMType					= 0;
	/**
	 * Written only while it is still zero, so it keeps the time of the first start.
	 */
	private long 		mPlayStartTime				= 0;
	/**
	 * mLanguage and mSourceId are pending selections stored by setDataSourceAndSelect.
	 * setDataSource consumes them and resets them to null.
	 */
	private String 		mLanguage;
	private String 		mSourceId;
	/**
	 * Created lazily on the main looper in onError. release removes any recreate task still queued
	 * on it.
	 */
	private Handler 	mHandler 					= null;
	/**
	 * Cached result of getContentAuthoritySystemId. Once non-null it is returned without querying
	 * again.
	 */
	private String 		mCASId;
	private TalneMexMediaPlayerReport		mReport		= new TalneMexMediaPlayerReport();

    /**
     * Replaces the inherited protocol list so that only HLS with VMX DRM and DASH without DRM are
     * advertised.
     */
    public TalneMexMediaPlayerNative() {
    	mSupportedProtocols.clear();
    	mSupportedProtocols.add(new Stream(StreamType.STREAM_TYPE_HLS, DRMType.DRM_TYPE_VMX));
    	mSupportedProtocols.add(new Stream(StreamType.STREAM_TYPE_MPEG_DASH, DRMType.DRM_TYPE_NONE));
    }

    /**
     * Carries no data. It only serves as the Throwable sent to Bugsnag when no CAS id could be
     * obtained.
     */
    private static class VCASGenerationError extends Exception {}

    /**
     * Static factory that builds a bare MediaPlayerNative and points its common interface at the
     * given wrapper. The MediaPlayerNativeImpl constructor does the same wiring for its own
     * player. It is synchronized on the class, so concurrent calls build players one at a time.
     */
    public static synchronized MediaPlayerNative create(TalneMexMediaPlayerNative talneMexMediaPlayerNative) {
		final MediaPlayerNative player = new MediaPlayerNative();
		player.getCommon().setInterface(new TalneMexMediaPlayerNativeInterface(talneMexMediaPlayerNative));
    	LogTv.i(LOGCAT_ID,"[np] Storage player created - ", player);
    	return player;
    }

	@Override
    public void release() {
		// Drops any queued recreate so a released wrapper does not rebuild its player. The report
		// is sent before super.release.
		if (mHandler != null) {
			mHandler.removeCallbacks(mRecreatePlayerTask);
		}
		clearQOSListeners();

		mReport.send();
    	super.release();
    }

	/**
	 * Reaches the QOS object through the native player's common interface. It does nothing when
	 * the current player is not native, and any exception, including a failed cast of the
	 * interface, is swallowed.
	 */
	private void clearQOSListeners() {
		final MediaPlayerNativeCommon common = castMediaPlayerNativeCommon();
		if (common == null) return;
		try {
			TalneMexMediaPlayerNativeInterface stmpni = (TalneMexMediaPlayerNativeInterface) common.getInterface();
			if (stmpni != null && stmpni.mQOS != null) {
				stmpni.mQOS.clearListeners();
			}
		}
		catch(Exception ignored) {
		}
	}

	@Override
	public void setOnQOSListener(PlayerQOS.IMediaPlayerQOSListener listener){
		// Null listeners are ignored. When the player is not native or has no QOS object, the
		// listener is silently not added.
		if(listener == null) return;
		final MediaPlayerNativeCommon common = castMediaPlayerNativeCommon();
		if (common == null) return;
		try {
			TalneMexMediaPlayerNativeInterface stmpni = (TalneMexMediaPlayerNativeInterface) common.getInterface();
			if (stmpni != null && stmpni.mQOS != null) {
				stmpni.mQOS.addListener(listener);
			}
		}
		catch(Exception ignored){
		}
	}

	@Override
	public void start() {
		if(mPlayStartTime == 0){
			// Subtracting 1 ms stores a value just before the current time.
			mPlayStartTime = System.currentTimeMillis() - 1;
		}
		super.start();
	}

	@Override
	public void startPauseAsync() {
		// For the native backend the inherited worker runs directly on the calling thread instead
		// of going through the superclass path. The same holds in pauseAsync and resumeAsync.
		if(isNativeSupported()){
			mStartPauseWorker.run();
		}
		else{
			super.startPauseAsync();
		}
	}

	@Override
	public void pauseAsync(){
		if(isNativeSupported()){
			mPauseWorker.run();
		}
		else{
			super.pauseAsync();
		}
	}

	@Override
	public void resumeAsync() {
		if(isNativeSupported()){
			mResumeWorker.run();
		}
		else{
			super.resumeAsync();
		}
	}

	@Override
	public boolean onError(IMediaPlayer player, int what, int extra) {
		LogTv.e(this,"[np] onError, what: ",what," extra: ",extra);

		// An Android backend gets the superclass handling only, with no decoder counters, reports
		// or player type changes.
		if(!isNativeSupported()){
			return super.onError(player, what, extra);
		}

		if(what == 201 &&
				isPreview()){
			// Ошибка 201 в режиме превью передается дальше как ошибка -476
			super.onError(player, -476, extra);
			return true;
		}

		// e stays null for codes not mapped below. In that case nothing goes to Bugsnag, and only
		// the report receives the error with a logcat dump.
		Throwable e						= null;
		boolean fatalError 				= false;
		boolean decoderChanged			= false;
		boolean hasSuccessDecoder		= hasSuccessDecoder();
		boolean audiCodecFailed			= false;
		boolean dashSource				= PlayerUtils.isDASHSource(mDataSource);
		boolean drm						= false;
		int codecFailedCounter			= 0;

		// Error 201 is a codec failure, and an extra of -1000 or less marks an audio codec.
		// Example: a second video failure on OMX reads the stored 1, stores 2 and returns 2.
		if(what == 201) {
			audiCodecFailed = extra <= -1000;
			if(audiCodecFailed) {
				//если список удачных аудио декодеров не пуст то текущий аудио декодер удачный
				hasSuccessDecoder = hasSuccessAudioDecoder();
			}

			codecFailedCounter 	= incrementCodecFailedCounter(audiCodecFailed);
			e 					= MediaPlayerNativeException.failure(extra, hasSuccessDecoder);
		}
		else if(what == 202){
			e 			= MediaPlayerNativeException.playerDied(MediaPlayerNativeCommon.isVLC(), fatalError);
		}
		else if(what == 100){
			fatalError = true;
			e 			= MediaPlayerNativeException.playerDied(MediaPlayerNativeCommon.isVLC(), fatalError);
		}
		else if(what == -2002 ||
				what == -2003 ||
				what == -2001
				){
            drm 		= true;
            e 			= MediaPlayerNativeException.drm(extra, dashSource);

            //Если это дэш, то надо убрать вмх из кандидатов на плеер
            if(dashSource && PlayerUtils.getDRMPlayerType() == 3){
                PlayerUtils.setDRMPlayerType(2);
            }
        }
        else if(-3599 <= what &&
        		-3000 >= what){
        	e 			= MediaPlayerNativeException.httpError(what + 3000);
		}

		// Starting value for the decision below. Unless a branch overwrites it, the current type
		// is kept.
		int playerType					= getPlayerType();

		StringBuilder 		msg 		= null;
		String 				msgStr 		= null;
		// Render 0 means no texture rendering, which is printed as "render texture: false".
		final boolean 		isAND 		= PlayerUtils.getPlayerRender() == 0;
		if(e != null){

			msg = getNotifyMsg();

			if(msg.length() == 0){
				msg.append(" ");
			}

			// Only codec failures and player deaths get the decoder summary and the player type
			// decision. Other errors just add the exception message.
			if(what == 201 ||
				what == 202
					){

				final boolean success_omx 				= hasSuccessDecoder(VALUE_DECODER_OMX);
				final boolean success_vlc 				= hasSuccessDecoder(VALUE_DECODER_VLC);
				final boolean success_secure_decoder 	= getSuccessSecureDecoder() > 0;
				final boolean success_audio_decoder 	= hasSuccessAudioDecoder();

				msg.append("\n-----------------------");

				if(success_omx){
					msg.append("\n OMX Success");
				}
				
				if(success_vlc){
					msg.append("\n VLC Success");
				}

				if(success_secure_decoder){
					msg.append("\n Secure decoder Success");
				}

				if(success_audio_decoder){
					msg.append("\n MediaCodec Audio Success");
				}

				if(PreferenceUtil.getBool(ApplicationBase.getInstance().getString(R.string.switch_live_preview), false)){
					msg.append("\n Live preview enabled");
				}

				msg.append("\n codec failed counter: ").append(codecFailedCounter);

				if(!hasSuccessDecoder) {
					// Extra -4 keeps the current type as a temporary choice. The exception is two
					// or more failures on unprotected content, which forces type 0.
					if (extra == -4) {
						decoderChanged = true;

						if (codecFailedCounter >= MAX_DECODER_FAILED && !isProtected()) {
							playerType = 0;
						}

						msg.append("\n player temporary type: ").append(playerType);
					}
					else {
						// если новый тип не выбран, переключаемся на тип 0
						playerType = 0;
						if (!audiCodecFailed) {
							if (MediaPlayerNativeCommon.isVLC()) {
								if ((success_omx || codecFailedCounter <= MAX_DECODER_FAILED)
										&& PlayerUtils.canChangePlayerType(0)) {
									decoderChanged = codecFailedCounter <= MAX_DECODER_FAILED;
									playerType = 1;
								}
							} else if (MediaPlayerNativeCommon.isOMX()) {
								if (success_audio_decoder) {
									playerType = 3;
								} else if ((success_vlc || codecFailedCounter <= MAX_DECODER_FAILED) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
									playerType = 2;
								}
							}
						} else {
							playerType = 2;
						}
					}
				}else{
					//произошла ошибка, но декодеры до этого завершались успешно
					if(codecFailedCounter >= MAX_DECODER_FAILED && !isProtected()){
						playerType = 0;
					}
					msg.append("\n player temporary type: ").append(playerType);
					decoderChanged = true;
				}

				msg.append("\n player new type: ").append(playerType);
				msg.append("\n player render texture: ").append(!isAND);
				msg.append("\n player hud: ").append(HudPlayer.getInstance().isHudActive());
			}
			else {
				msg.append("\n error message: ").append(String.valueOf(e.getMessage()));
			}

			// The QOS report replaces the URL when it has content.
			String report = mReport.toString();
			if(!TextUtils.isEmpty(report)){
				msg.append("\n[QOS]\n").append(report);
			}
			else{
				msg.append("\n url: ").append(mDataSource);
			}

			if(what == 202 || drm) {
				StringBuilder logcat = LogTv.readProcess(new StringBuilder(200), CMD_LOGCAT);

				if (logcat.length() > 0) {
					msg.append("\n[LOGCAT]\n").append(logcat);
				}
			}

			msgStr = msg.toString();
			// The fatal flag is set only for what == 100.
			LibraryInit.bugsnagNotify(e, msgStr, BugsnagBase.Severity.INFO,
					fatalError);

			mReport.onError(what, extra, msg, true);
		}
		else{
			StringBuilder logcat = LogTv.readProcess(new StringBuilder(200), CMD_LOGCAT);
			logcat.insert(0,"\n[LOGCAT]\n");

			mReport.onError(what, extra, logcat, false);
		}

		// A player death returns here, before any type change or recreate, and without calling the
		// superclass.
		if(what == 202){
			return true;
		}

        //Можно сменить тип плеера?
        if(PlayerUtils.canChangePlayerType(playerType)){

        	// Moving to type 0 from a native backend that is not the Android one is reported
        	// separately.
        	if(playerType == 0 && !MediaPlayerNativeCommon.isAND()){
        		//переключаемся на андроид плеер с другого нативного

				final Throwable ex = MediaPlayerNativeException.switchToAndroidPlayer();
				LibraryInit.bugsnagNotify(ex, msgStr, BugsnagBase.Severity.INFO);
			}

			//Если декодер сменился, тип плеера ставится временно, иначе постоянно
			if(decoderChanged){
				setTemporaryPlayerType(playerType);
			}
			else {
				setPlayerType(playerType);
			}
        }

        //Нужно ли тут сделать реинит
		if(what == -476 ||
				what == 201){
            // Multicast sources skip the rebuild and report -1007, with the playback position
            // passed as extra.
            if(PlayerUtils.isMulticastSource(mDataSource)) {
                //For multicast sources report -1007 with the playback position instead of recreating the player
                return super.onError(player, -1007, mPlaybackPosition);
            }

			super.onError(player, what, extra);

            // The handler is bound to the main looper, so the recreate always runs on the main
            // thread whatever thread reported the error.
            if(mHandler == null){
                mHandler = new Handler(Looper.getMainLooper());
            }
            mHandler.postDelayed(mRecreatePlayerTask, RECREATE_PLAYER_DELAY);

            return true;
        }

        // Every other code goes to the superclass after the bookkeeping above.
        return super.onError(player, what, extra);
	}

	@Override
	public boolean onInfo(IMediaPlayer player, int what, int extra) {

		if(!isNativeSupported()){
			return super.onInfo(player, what, extra);
		}

		// Every native info event is recorded in the report. Only -1300, a decoder success, is
		// handled and consumed here.
		mReport.onInfo(what, extra);

		if(what == -1300){
			Throwable e = null;
			// Audio and video success are each stored and reported only the first time for this
			// decoder family and device.
			if(extra == AUDIO_DECODER_SUCCESS){
				if(!hasSuccessAudioDecoder()){
					saveSuccessAudioDecoder();
					e = MediaPlayerNativeException.successAudio();
				}
			}
			else if(extra == VIDEO_DECODER_SUCCESS) {
				if(!hasSuccessDecoder()){
					saveSuccessDecoder();
					e = MediaPlayerNativeException.success();
				}
			}
			else{
				// Secure decoder successes are counted. Going from 0 to 1 is reported. Reaching
				// exactly 2 stores the current player type as the DRM player type. Later counts,
				// such as 3, only update the counter.
				int successSecureDecoder = getSuccessSecureDecoder();
				if(successSecureDecoder <= 0){
					setSuccessSecureDecoder(1);
					e = MediaPlayerNativeException.successSecureDecoder();
				}
				else{
					successSecureDecoder++;
					setSuccessSecureDecoder(successSecureDecoder);
					//После второго успеха безопасного декодера текущий плеер становится DRM-плеером
					if(successSecureDecoder == 2){
						PlayerUtils.setDRMPlayerType(getPlayerType());
					}
				}
			}
			final String msgStr = getNotifyMsg().toString();
			LibraryInit.bugsnagNotify(e, msgStr,
					BugsnagBase.Severity.INFO);
			return true;
		}

		return super.onInfo(player, what, extra);
	}

	@Override
	public void onNotify(@Nullable final PlayerQOS qos) {
		if(qos == null) return;
		mDRMType = qos.mDRMType;
		mReport.onNotify(qos);
	}

    @Override
    protected IMediaPlayer createNewPlayer(String dataSource) throws IOException{

		// A null source is rejected before any player is built.
		if(dataSource == null){
			throw new IllegalStateException();
		}

    	int playerType = PlayerUtils.getPlayerType();
    	// DASH and storage sources are played with the DRM player type, not the general one.
    	if(PlayerUtils.isDASHSource(dataSource) ||
				PlayerUtils.isStorageSource(dataSource)){
    		playerType = PlayerUtils.getDRMPlayerType();
		}

    	LogTv.i(this,"[np] createNewPlayer, type: ", playerType, " dataSource: ", dataSource
                , " playback position: ", mPlaybackPosition);

    	IMediaPlayer player = null;
    	// A native adapter is built only when the source is supported for that type and the type
    	// is native. Otherwise an AndroidMediaPlayer is used.
    	if(PlayerUtils.isSupportedSource(dataSource, playerType) && PlayerUtils.isNative(playerType)){
    		// The report is reset for each new native player.
    		mReport.init();
    		player = new MediaPlayerNativeImpl(this);
    		player.setOnErrorListener(this);
			// Subscribes this wrapper to QOS notifications so onNotify can update mDRMType. Any
			// failure here leaves the player working without QOS updates.
			try{
				final MediaPlayerNativeCommon common = ((MediaPlayerNativeImpl)player).getCommon();
				final TalneMexMediaPlayerNativeInterface stmpni = common == null ? null: ((TalneMexMediaPlayerNativeInterface) common.getInterface());
				if(stmpni != null && stmpni.mQOS != null) {
					stmpni.mQOS.addListener(this);
				}
			}
			catch(Throwable ignored){
			}
		}
    	else{
    		player = new AndroidMediaPlayer();
		}

		LogTv.i(this, "[np] Player created - ", player);

        preparePlayer(player);
		player.setOnInfoListener(this);
		// The forced DRM choice is cleared after each creation, so it applies to one player only.
		PlayerUtils.forceDrmPlayer(false);

    	return player;
    }

	@Override
	protected void setDataSource() throws IOException{
		mReport.setDataSource(mDataSource);
        // The video size controller is created once and cleared for each new source after that.
        if (mVideoSizeChanged == null) {
        	mVideoSizeChanged = new DelayedActionController(0, 2, TimeUnit.SECONDS);
		} else {
        	mVideoSizeChanged.clearTasks();
		}

        // Listeners are told about the source before the null check, so they are notified even
        // when no player exists yet.
        mListeners.onSetDataSource(mDataSource, mSeekTo);

		if(mDataSource == null || mPlayerImpl == null){
			return;
		}

		final String scheme = Util.getUriScheme(mDataSource);
		// Local files are opened read-only and handed over as a file descriptor. "file:" is
		// stripped only when it is the prefix, so "file:/x/a.ts" becomes "/x/a.ts" and any other
		// string is used as is.
		if(!TextUtils.isEmpty(scheme) && scheme.contentEquals(ContentResolver.SCHEME_FILE)){
            RandomAccessFile file = null;
            int schemeIndex = mDataSource.indexOf(FILE_SCHEME);
            String path = schemeIndex == 0 ? mDataSource.substring(schemeIndex + FILE_SCHEME.length()) : mDataSource;
            try {
                file = new RandomAccessFile(path, "r");
                mPlayerImpl.setDataSource(file.getFD());
                FileUtil.closeSilent(file);
                // This return skips the reset below, so mSeekTo, mLanguage and mSourceId keep
                // their pending values after a local file.
                return;
            }catch (Throwable th){
                if(file != null){
                    FileUtil.closeSilent(file);
                }
            }
            // файл не удалось открыть или передать плееру
            new File(path).delete();
            throw new IOException();
        }

		final MediaPlayerNativeImpl nativeMediaPlayerImpl = castPlayer();
		if(nativeMediaPlayerImpl != null){
			// The native adapter receives the pending position, language, source id and the
			// inherited DRM type in a single call.
			nativeMediaPlayerImpl.setDataSourceAndSelect(mDataSource, mSeekTo, mLanguage, mSourceId, mDrmType);
		}
		else {
			// On the Android backend the seek is requested before the source is set.
			mPlayerImpl.seekTo(mSeekTo);
			mPlayerImpl.setDataSource(mDataSource);
		}
		// The pending values are consumed, and -1 marks no pending seek.
		mSeekTo = -1;
		mLanguage = null;
		mSourceId = null;
	}

	@Override
	public void setDataSourceAndSelect(String path, int positionMs, String language, String sourceId) throws IOException {
		// The values are stored as pending. If no player exists yet, they stay in the fields until
		// setDataSource runs.
		mDataSource = path;
    	mSeekTo = positionMs;
    	mLanguage = language;
    	mSourceId = sourceId;
		if (mPlayerImpl != null) {
			setDataSource();
		}

	}

	@Override
	public PlayerTrackInfo[] getTracks(){
		// Throws when no player exists. A non-native player, or a native one with no track data,
		// gives an empty array.
		if (mPlayerImpl == null) {
			throw new IllegalStateException();
		}

		MediaPlayerNative.TrackInfo[] trackInfo = null;

		final MediaPlayerNativeImpl nativeMediaPlayerImpl = castPlayer();
		if(nativeMediaPlayerImpl != null){
			trackInfo = nativeMediaPlayerImpl.getTracks();
		}

		return trackInfo != null ? toPlayerTracks(trackInfo, true) : new PlayerTrackInfo[0];
	}

	@Override
	public void selectBandwidth(int trackID, int bandwidthBs){
		// Throws when no player exists and does nothing on the Android backend. The selectLanguage
		// methods and the surface methods below follow the same rule.
		if (mPlayerImpl == null) {
			throw new IllegalStateException();
		}

		final MediaPlayerNativeImpl nativeMediaPlayerImpl = castPlayer();
		if(nativeMediaPlayerImpl != null){
			nativeMediaPlayerImpl.selectBandwidth(trackID, bandwidthBs);
		}
	}

	@Override
	public void selectLanguage(String language){
		if (mPlayerImpl == null) {
			throw new IllegalStateException();
		}

		final MediaPlayerNativeImpl nativeMediaPlayerImpl = castPlayer();
		if(nativeMediaPlayerImpl != null){
			nativeMediaPlayerImpl.setLanguage(language);
		}
	}

	@Override
	public void selectLanguage(String language, String sourceId){
		if (mPlayerImpl == null) {
			throw new IllegalStateException();
		}

		final MediaPlayerNativeImpl nativeMediaPlayerImpl = castPlayer();
		if(nativeMediaPlayerImpl != null){
			nativeMediaPlayerImpl.setLanguage(language, sourceId);
		}
	}


	@Override
	public void onSurfaceChanged(){
		if(mPlayerImpl == null){
			throw new IllegalStateException();
		}

		final MediaPlayerNativeImpl impl = castPlayer();
		if(impl != null ){
			impl.onSurfaceChanged();
		}
	}

    @Override
    public void onSurfaceChangePrepare(){
        if(mPlayerImpl == null){
            throw new IllegalStateException();
        }

        final MediaPlayerNativeImpl impl = castPlayer();
        if(impl != null ){
            impl.onSurfaceChangePrepare();
        }
    }

	@Override
	public void setSurfaceSize(int x, int y){
		if(mPlayerImpl == null){
			throw new IllegalStateException();
		}

		final MediaPlayerNativeImpl impl = castPlayer();
		if(impl != null ){
			impl.setSurfaceSize(x, y);
		}
	}

	@Override
	public void setPreviewMode(){
		mIsPreview = true;
	}


	public boolean isPreview(){
		return mIsPreview;
	}

	public boolean isProtected(){
		return mDRMType != 0;
	}

	@Override
	public String getContentAuthoritySystemId(){

		if(mCASId != null){
			return mCASId;
		}

		String exception = null;
		try {
			final MediaPlayerNative dummyPlayer = new MediaPlayerNative();

			final ApplicationBase application = ApplicationBase.getInstance();
			try {
				mCASId = dummyPlayer.getContentAuthoritySystemId(application);
			}
			finally {
				dummyPlayer.release();
			}
		} catch(SecurityException e){
			mCASId = null;
			exception = e.toString();
		}
		catch(Throwable e){
			exception = e.toString();
		}

		// An empty or missing id is reported with the text of the caught exception, or "null" if
		// none was caught.
		if(TextUtils.isEmpty(mCASId)){
			final Throwable tr = new VCASGenerationError();

			LibraryInit.bugsnagNotify(tr, String.valueOf(exception),
					BugsnagBase.Severity.INFO, true);
		}

		return mCASId;
	}

	@Override
	public void changeAudioPostprocess(Runnable callback){
		final MediaPlayerNativeImpl impl = castPlayer();
		if(impl != null){
			impl.setAudioPostprocess(callback);
		}
	}

	@Override
	public IMediaPlayerSettings.Info getAudioPostprocessInfo(){
		final MediaPlayerNativeImpl impl = castPlayer();
		return impl == null ? null : impl.getAudioPostprocessInfo();
	}

	/**
	 * Posted by onError and removed by release. It rebuilds the player through the inherited
	 * recreateMediaPlayer.
	 */
	private Runnable mRecreatePlayerTask = new Runnable() {
        @Override
        public void run() {
			recreateMediaPlayer();
        }
    };

	/**
	 * Saves the type permanently through PlayerUtils. setTemporaryPlayerType below stores it only
	 * as a temporary choice.
	 */
	private void setPlayerType(int playerType){

		if(playerType == 0){
			PlayerUtils.setPlayerType(0);
		}
		else{
			PlayerUtils.setPlayerType(playerType);
		}
	}

	private void setTemporaryPlayerType(int playerType){
		if(playerType == 0){
			PlayerUtils.setTemporaryPlayerType(0);
		}
		else{
			PlayerUtils.setTemporaryPlayerType(playerType);
		}
	}

	/**
	 * For the current decoder family. On VLC without a stored flag, any secure decoder success
	 * counts as success.
	 */
	private boolean hasSuccessDecoder() {

		String key = makeDecoderPreferenceName(KEY_DECODER_SUCCESS);
		boolean hasSuccess = PreferenceUtil.getBool(key, false);
		if(MediaPlayerNativeCommon.isVLC() && !hasSuccess){
			return getSuccessSecureDecoder() > 0;
		}

		return hasSuccess;
	}

	private boolean hasSuccessDecoder(String vlcOrOmx) {

		String key = makeDecoderPreferenceName(KEY_DECODER_SUCCESS, vlcOrOmx);
		return PreferenceUtil.getBool(key, false);
	}

	private void saveSuccessDecoder() {
		String key = makeDecoderPreferenceName(KEY_DECODER_SUCCESS);
		PreferenceUtil.putBool(key, true);
	}

	private boolean hasSuccessAudioDecoder() {
		String key = makeDecoderPreferenceName(KEY_AUDIO_DECODER_SUCCESS);
		return PreferenceUtil.getBool(key, false);
	}

	private void saveSuccessAudioDecoder() {
		String key = makeDecoderPreferenceName(KEY_AUDIO_DECODER_SUCCESS);
		PreferenceUtil.putBool(key, true);
	}

	/**
	 * The count of secure decoder successes so far, read as 0 when unset.
	 */
	private int getSuccessSecureDecoder() {
		String key = makeDecoderPreferenceName(KEY_SECURE_DECODER_SUCCESS);
		return PreferenceUtil.getInt(key, 0);
	}

	private void setSuccessSecureDecoder(int value) {
		String key = makeDecoderPreferenceName(KEY_SECURE_DECODER_SUCCESS);
		PreferenceUtil.setInt(key, value);
	}

	/**
	 * Reads, adds one, stores and returns the failure count for audio or video in the current
	 * family. The first failure returns 1.
	 */
	private int incrementCodecFailedCounter(boolean audio) {
		String key = makeDecoderPreferenceName(audio ? KEY_AUDIO_DECODER_FAILED : KEY_DECODER_FAILED);
		int counter = PreferenceUtil.getInt(key, 0);
		counter++;
		PreferenceUtil.setInt(key, counter);
		return counter;
	}

	/**
	 * Builds keys shaped base_family_fingerprint, for example key_decoder_failed_omx_ followed by
	 * Build.FINGERPRINT.
	 */
	private String makeDecoderPreferenceName(String base, String vlcOrOmx) {
		return base + "_" + vlcOrOmx + "_" + Build.FINGERPRINT;
	}

	/**
	 * OMX is checked before VLC. When neither applies, the family is "android".
	 */
	private String makeDecoderPreferenceName(String base) {

		String vlcOrOmx = VALUE_DECODER_AND;

		if(MediaPlayerNativeCommon.isOMX()) {
			vlcOrOmx = VALUE_DECODER_OMX;
		}
		else if(MediaPlayerNativeCommon.isVLC()) {
			vlcOrOmx = VALUE_DECODER_VLC;
		}

		return makeDecoderPreferenceName(base, vlcOrOmx);
	}


	private boolean isNativeSelected(){
		return PlayerUtils.isNativeSelected();
	}

	/**
	 * Returns null unless the current player is the native adapter.
	 */
	private MediaPlayerNativeImpl castPlayer(){
		return ((mPlayerImpl != null) && isNativeSupported()) ? (MediaPlayerNativeImpl) mPlayerImpl : null ;
	}

	private boolean isNativeSupported(){
		return mPlayerImpl instanceof MediaPlayerNativeImpl;
	}

	/**
	 * Always returns a new builder, which is empty when the player is not native.
	 */
	private StringBuilder getNotifyMsg(){
		final MediaPlayerNativeCommon nativeCommon = castMediaPlayerNativeCommon();

		final StringBuilder notifyMsg = new StringBuilder();
		if(nativeCommon != null){
			notifyMsg.append(nativeCommon.getNotifyMsg());
		}

		return notifyMsg;
	}

	@Nullable
	private MediaPlayerNativeCommon castMediaPlayerNativeCommon(){
		final MediaPlayerNativeImpl nip = castPlayer();
		if(nip == null){
			return null;
		}

		final MediaPlayerNativeCommon nativeCommon = nip.getCommon();
		if(nativeCommon == null){
			return null;
		}
		return nativeCommon;
	}

	/**
	 * The adapter registers itself as each MediaPlayerNative listener and forwards every event to
	 * the stored listener, passing the owning wrapper as the player. That is how native errors and
	 * info reach the outer onError and onInfo. It also reads the outer mIsPreview and mReport.
	 */
	public class MediaPlayerNativeImpl
			implements	IMediaPlayerNativeAudio.OnAudioListener,
						IMediaPlayer,
						MediaPlayerNative.OnVideoSizeChangedListener,
						MediaPlayerNative.OnPreparedListener,
						MediaPlayerNative.OnCompletionListener,
						MediaPlayerNative.OnSeekCompleteListener,
						MediaPlayerNative.OnBufferingUpdateListener,
						MediaPlayerNative.OnErrorListener,
						MediaPlayerNative.OnInfoListener,
						MediaPlayerNative.OnSubtitleListener{

		private MediaPlayerNative 					mPlayer 				= null;
		/**
		 * The owning wrapper passed to listeners. Inside this class the name hides the outer
		 * mPlayerImpl.
		 */
		private TalneMexMediaPlayerNative				mPlayerImpl				= null;
		/**
		 * Set by setLicenceServer and passed along with every setDataSourceAndSelect.
		 */
		private String 								mLicenceServerUrl;
		/**
		 * A one-shot callback that onAudioProcessingChanged runs and then clears.
		 */
		private Runnable 							mAudioPostProcess 		= null;
		/**
		 * Filled by onAudioInfo and handed out only while the audio reports processing.
		 */
		private IMediaPlayerSettings.Info 			mAudioInfo 				= new Info();

		/**
		 * Buffer percentage.
		 */
		private int 								mCurrentBufferPercentage 	= 0;

		/**
		 * Cached from the latest size callback, and 0 until the first one arrives.
		 */
		private int 								mVideoWidth					= 0;
		private int 								mVideoHeight				= 0;

		/**
		 * The outer listeners. Each set method stores its listener here and registers this adapter
		 * with the native player.
		 */
		private OnVideoSizeChangedListener 			mVideoSizeChangedListener;
		private OnPreparedListener 					mPreparedListener;
		private OnBufferingUpdateListener 			mBufferingUpdateListener;
		private OnCompletionListener 				mCompletionListener;
		private OnSeekCompleteListener 				mSeekCompleteListener;
		private OnErrorListener 					mErrorListener;
		private OnInfoListener 						mInfoListener;
		private OnTimedTextListener					mOnTimedTextListener;

		/**
		 * Points the player's common interface at the wrapper, which createNewPlayer and the QOS
		 * methods later cast back. If audio exists, it becomes this adapter's listener and the
		 * current postprocess state is requested. Subtitles are hooked up at once, whereas the
		 * other events are hooked up in their set methods.
		 */
		MediaPlayerNativeImpl(final TalneMexMediaPlayerNative talneMexMediaPlayerNativeImpl){
			mPlayer = new MediaPlayerNative();
			final MediaPlayerNativeCommon nativeCommon = mPlayer.getCommon();

			mPlayerImpl = talneMexMediaPlayerNativeImpl;
			mPlayer.getCommon().setInterface(new TalneMexMediaPlayerNativeInterface(mPlayerImpl));

			final IMediaPlayerNativeAudio audio = nativeCommon.getAudio();

			if(audio != null){
				audio.setListener(this);
				getAudioPostprocess();
			}

			mPlayer.setOnSubtitleListener(this);
		}

		public MediaPlayerNativeCommon getCommon() {
			return mPlayer != null ? mPlayer.getCommon() : null;
		}

		/**
		 * Change audio post process.
		 * @param callBack call it after change
		 */
		public void setAudioPostprocess(Runnable callBack){
			if(mPlayer == null){
				return;
			}
			final IMediaPlayerNativeAudio audio = mPlayer.getCommon().getAudio();
			if(audio != null){
				mAudioPostProcess = callBack;
				audio.changeAudioPostprocess();
			}
		}

		/**
		 * Only requests the state from the native audio, and returns nothing itself.
		 */
		public void getAudioPostprocess(){
			if(mPlayer == null){
				return;
			}
			final IMediaPlayerNativeAudio audio = mPlayer.getCommon().getAudio();
			if(audio != null){
				audio.getAudioPostprocess();
			}
		}

		/**
		 * Returns null without a common object, or when the audio does no processing.
		 */
		public final IMediaPlayerSettings.Info getAudioPostprocessInfo(){
			if(getCommon() == null){
				return null;
			}

			final IMediaPlayerNativeAudio audio = getCommon().getAudio();
			return audio != null && audio.hasProcessing() ? mAudioInfo : null;
		}


		public void onSurfaceChanged(){
			if(mPlayer != null){
				mPlayer.onSurfaceChanged();
			}
		}

        public void onSurfaceChangePrepare(){
            if(mPlayer != null){
                mPlayer.onSurfaceChangePrepare();
            }
        }

		public void setSurfaceSize(int x, int y){
			if(mPlayer != null){
				mPlayer.setSurfaceSize(x, y);
			}
		}

		public void setLanguage(String language){
			if(mPlayer != null){
				mPlayer.setLanguage(language);
			}
		}

		public void setLanguage(String language, String sourceId){
			if(mPlayer != null){
				mPlayer.setLanguage(language, sourceId);
			}
		}

		public void selectBandwidth(int trackID, int bandwidthBs){
			if(mPlayer != null){
				mPlayer.selectBandwidth(trackID, bandwidthBs);
			}
		}

		/**
		 * If setContext rejects the DRM type, the source is silently not set.
		 */
		public void setDataSourceAndSelect(String path, int positionMs, String language, final String sourceId, final int drmType) {

			if(mPlayer != null){

				if(!mPlayer.setContext(ApplicationBase.getInstance().getApplicationContext(), drmType)){
					return;
				}

				mPlayer.setDataSourceAndSelect(path, positionMs, language, sourceId, mLicenceServerUrl);
			}
		}

		public MediaPlayerNative.TrackInfo[] getTracks(){
			return mPlayer != null ? mPlayer.getTracks() : new MediaPlayerNative.TrackInfo[0];
		}

		@Override
		public void release() {

			mIsPreview = false;

			mPreparedListener = null;
			mBufferingUpdateListener = null;
			mCompletionListener = null;
			mSeekCompleteListener = null;
			mErrorListener = null;
			mInfoListener = null;
			mVideoSizeChangedListener = null;

			if(getCommon() != null){
				IMediaPlayerNativeAudio audio = getCommon().getAudio();
				if(audio != null){
					audio.setListener(null);
				}
			}

			if(mPlayer!= null){
				mPlayer.release();
				mPlayer = null;
			}
		}

		@Override
		public void prepare(){
			if(mPlayer!= null){
				mPlayer.prepare();
			}
		}

		@Override
		public void prepareAsync(){
			if(mPlayer!= null){
				mPlayer.prepareAsync();
			}
		}

		@Override
		public void pause(){
			if(mPlayer!= null){
				mPlayer.pause();
			}
		}

		@Override
		public void start(){
			if(mPlayer!= null){
				mPlayer.start();
			}
		}

		@Override
		public boolean isPlaying(){
			return mPlayer!= null ? mPlayer.isPlaying() : false;
		}

		@Override
		public void reset(){
			// Reset also ends preview mode.
			mIsPreview = false;
			if(mPlayer!= null){
				mPlayer.reset();
			}
		}

		@Override
		public void stop(){
			if(mPlayer!= null){
				mPlayer.stop();
			}
		}

		/**
		 * The last value from onBufferingUpdate, which is reset to 0 when the player is prepared.
		 */
		@Override
		public int getBufferPercentage(){
			return mCurrentBufferPercentage;
		}

		@Override
		public boolean canPause(){
			return mPlayer.getDuration() != -1;
		}

		@Override
		public boolean canSeekBackward(){
			return mPlayer.getDuration() != -1;
		}

		@Override
		public boolean canSeekForward(){
			return mPlayer.getDuration() != -1;
		}

		@Override
		public int getAudioSessionId(){
			return mPlayer.getAudioSessionId();
		}

		@Override
		public int getVideoWidth(){
			return mVideoWidth;
		}

		@Override
		public int getVideoHeight(){
			return mVideoHeight;
		}

		@Override
		public void setVolume(float leftVolume, float rightVolume) {
			if(mPlayer!= null){
				mPlayer.setVolume(leftVolume, rightVolume);
			}
		}

		@Override
		public void seekTo(int msec) {
			if(mPlayer!= null){
				mPlayer.seekTo(msec);
			}
		}

		@Override
		public void setDataSource(String path) {
			setDataSourceAndSelect(path, -1, "", "", MEDIA_PLAYER_DRM_TYPE_UNKNOWN);
		}

		@Override
		public void setDataSource(FileDescriptor fd){
			if (mPlayer != null) {
				mPlayer.setDataSource(fd);
			}
		}

		@Override
		public void setSurface(Surface surface){
			if (mPlayer != null) {
				mPlayer.setSurface(surface);
			}
		}

		@Override
		public void setScreenOnWhilePlaying(boolean screenOn){
			if (mPlayer != null) {
				mPlayer.setScreenOnWhilePlaying(screenOn);
			}
		}

		@Override
		public void setAudioStreamType(int streamtype){
			if (mPlayer != null) {
				mPlayer.setAudioStreamType(streamtype);
			}
		}

		@Override
		public void setVideoScalingMode(int mode){
			if (mPlayer != null) {
				mPlayer.setVideoScalingMode(mode);
			}
		}

		@Override
		public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
			mVideoSizeChangedListener = listener;
			if(mPlayer != null) {
				mPlayer.setOnVideoSizeChangedListener(this);
			}
		}

		@Override
		public void setOnPreparedListener(OnPreparedListener listener) {
			mPreparedListener = listener;
			if(mPlayer != null) {
				mPlayer.setOnPreparedListener(this);
			}
		}

		@Override
		public void setOnCompletionListener(OnCompletionListener listener) {
			mCompletionListener = listener;
			if(mPlayer != null) {
				mPlayer.setOnCompletionListener(this);
			}
		}

		@Override
		public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
			mSeekCompleteListener = listener;
			if(mPlayer != null) {
				mPlayer.setOnSeekCompleteListener(this);
			}
		}

		@Override
		public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
			mBufferingUpdateListener = listener;
			if(mPlayer != null) {
				mPlayer.setOnBufferingUpdateListener(this);
			}
		}

		@Override
		public void setOnErrorListener(OnErrorListener listener) {
			mErrorListener = listener;
			if(mPlayer != null) {
				mPlayer.setOnErrorListener(this);
			}
		}

		@Override
		public void setOnInfoListener(OnInfoListener listener) {
			mInfoListener = listener;
			if(mPlayer != null) {
				mPlayer.setOnInfoListener(this);
			}
		}

		/**
		 * Only stored, because the subtitle listener was already registered in the constructor.
		 */
		@Override
		public void setOnTimedTextListener(final OnTimedTextListener listener) {
			mOnTimedTextListener = listener;
		}

		@Override
		public void setDisplay(SurfaceHolder sh){
			if(mPlayer != null){
				mPlayer.setDisplay(sh);
			}
		}

        @Override
        public void setLooping(boolean looping){
        	if (mPlayer != null) {
        		mPlayer.setLooping(looping);
        	}
        }


		@Override
		public boolean setSurfaceView(SurfaceView surfaceView){
			return mPlayer != null ? mPlayer.setSurfaceView(surfaceView) : false;
		}

		@Override
		public int getPlayerType(){
			// Gives 0 once the player has been released.
			return mPlayer != null ? mPlayer.getPlayerType(): 0;
		}

		@Override
		public void setStatistic(boolean enable){
			if (mPlayer != null) {
				mPlayer.setStatistic(enable);
			}
		}

        @Override
        public void setLicenceServer(String licenceServerUrl) {
            mLicenceServerUrl = licenceServerUrl;
        }

		@Override
		public String[] getStatistic(){
			if (mPlayer != null) {
				// Drains the native statistic queue through pull. An empty array comes back after
				// release.
				return  mPlayer.getCommon().getStatistic().pull();
			}

			return new String[0];
		}

		@Override
		public int getCurrentPosition(){
			// Both position and duration are -1 once released.
			return mPlayer != null ? mPlayer.getCurrentPosition() : -1;
		}

		@Override
		public int getDuration(){
			return mPlayer != null ? mPlayer.getDuration() : -1;
		}

		/**
		 * Caches the size before forwarding it, so getVideoWidth and getVideoHeight match what
		 * listeners receive. The report also records it.
		 */
		@Override
		public void onVideoSizeChanged(MediaPlayerNative mediaPlayer, int width, int height){
			mVideoWidth = width;
			mVideoHeight = height;
			if (mVideoSizeChangedListener != null) {
				mVideoSizeChangedListener.onVideoSizeChanged(mPlayerImpl, width, height);
			}
			mReport.onVideoSizeChanged(width, height);
		}

		@Override
		public void onPrepared(MediaPlayerNative mediaPlayer) {
			// The buffer percentage starts at 0 for every prepared source.
			mCurrentBufferPercentage = 0;
			if (mPreparedListener != null) {
				mPreparedListener.onPrepared(mPlayerImpl);
			}
			mReport.onPrepared(mPlayerImpl);
		}

		@Override
		public void onCompletion(MediaPlayerNative mediaPlayer) {
			if (mCompletionListener != null) {
				mCompletionListener.onCompletion(mPlayerImpl);
			}
		}

		@Override
		public void onSeekComplete(MediaPlayerNative mediaPlayer) {
			if (mSeekCompleteListener != null) {
				mSeekCompleteListener.onSeekComplete(mPlayerImpl);
			}
		}

		@Override
		public void onBufferingUpdate(MediaPlayerNative mediaPlayer, int percent) {
			mCurrentBufferPercentage = percent;
			if (mBufferingUpdateListener != null) {
				mBufferingUpdateListener.onBufferingUpdate(mPlayerImpl, percent);
			}
		}

		@Override
		public boolean onInfo(MediaPlayerNative mediaPlayerNative, int what, int extra){
			// The event counts as handled only if a listener exists and returns true. The same
			// rule applies to onError.
			if (mInfoListener != null && mInfoListener.onInfo(mPlayerImpl, what, extra)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean onError(MediaPlayerNative mediaPlayerNative, int what, int extra) {
			if (mErrorListener != null && mErrorListener.onError(mPlayerImpl, what, extra)) {
				return true;
			}

			return false;
		}

		@Override
		public void onAudioInfo(IMediaPlayerNativeAudio.Info info){

			// Copies the native audio info. Here mHasPostprocess is always set to false.
			if(info == null || mAudioInfo == null){
				return;
			}

			mAudioInfo.mEnablePostprocess = info.mEnableProcessing;
			mAudioInfo.mHasOutput= info.mHasOutput;
			mAudioInfo.mName = info.mName;
			mAudioInfo.mHasPostprocess = false;
		}

		@Override
		public void onAudioProcessingChanged(){

			// The callback is cleared after it runs, so it fires at most once per
			// setAudioPostprocess.
			if(mAudioPostProcess != null){
				mAudioPostProcess.run();
				mAudioPostProcess = null;
			}
		}

		@Override
		public void onSubtitle(String text){
			if(mOnTimedTextListener != null){
				// Unlike the other callbacks, this passes the adapter itself, not the owning
				// wrapper, as the player.
				mOnTimedTextListener.onTimedText(this, text);
			}
		}
	}

	/**
	 * Converts native track data into PlayerTrackInfo in order, skips null entries and logs each
	 * track.
	 */
	public static PlayerTrackInfo[] toPlayerTracks(MediaPlayerNative.TrackInfo[] trackInfoArray, boolean logAll){

		List<PlayerTrackInfo> playerTracks = new ArrayList<>();

		LogTv.i("Player", "toPlayerTracks", trackInfoArray != null ? trackInfoArray.length : 0);

		for (MediaPlayerNative.TrackInfo mediaPlayerNativeTrackInfo : trackInfoArray) {
			if (mediaPlayerNativeTrackInfo != null) {
				PlayerTrackInfo playerTrackInfo = new PlayerTrackInfo(
						mediaPlayerNativeTrackInfo.getTrackType(),
						mediaPlayerNativeTrackInfo.isPlayback(),
						mediaPlayerNativeTrackInfo.getBitrate(),
						mediaPlayerNativeTrackInfo.getName(),
						mediaPlayerNativeTrackInfo.getLanguage(),
						mediaPlayerNativeTrackInfo.getWidth(),
						mediaPlayerNativeTrackInfo.getHeight(),
						mediaPlayerNativeTrackInfo.getSize(),
						mediaPlayerNativeTrackInfo.getId());

				LogTv.i("Player", "track ", playerTrackInfo.toString());

				playerTracks.add(playerTrackInfo);
			}
		}

		return playerTracks.toArray(new PlayerTrackInfo[0]);
	}
}
