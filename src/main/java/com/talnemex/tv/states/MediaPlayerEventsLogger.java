/*
 * Writes a debug log line for each player event. Through its parent state machine, it also logs
 * every state change with a readable name and the milliseconds since the previous change. Events
 * are laid out in fixed-width columns: each numeric code becomes a right-aligned decimal plus at
 * least four upper-case hex digits, and known codes get a padded label. The player must be
 * attached before seek-complete or prepared events arrive, because those read from the stored
 * player.
 */
package com.talnemex.tv.states;

import android.text.TextUtils;

import com.talnemex.libmediaplayercommon.base.states.IMediaPlayerStateChangeListener;
import com.talnemex.tv.player.IMediaPlayer;
import com.talnemex.utils.LogTv;

public class MediaPlayerEventsLogger extends MediaPlayerStateMachineAdapter {

    /**
     * Width of the decimal column and minimum hex digit count used by getUserFriendlyNumber.
     */
    private static final int NUMBER_OF_CHARS_DEC = 5;
    private static final int NUMBER_OF_CHARS_IN_HEX = 4;

    public static final String TAG = "MediaPlayerLogger";
    private static final String ZERO = String.valueOf(0);

    /**
     * Set by onAttachMediaPlayer; onSeekComplete and onPrepared dereference it.
     */
    private IMediaPlayer mPlayer;

    public MediaPlayerEventsLogger(){
        // The nested logger receives every state change the parent dispatches.
        super(new MediaPlayerStateLogger());
    }

    @Override
    public void onAttachMediaPlayer(IMediaPlayer mp) {
        super.onAttachMediaPlayer(mp);
        mPlayer = mp;
    }

    /**
     * Left-pads the decimal to five characters with spaces and the hex to four digits with zeros,
     * so 701 becomes "  701 - 0x02BD". Negative values get no padding: -1004 stays "-1004", and
     * its hex is the full eight-digit two's complement "FFFFFC14", because both pad counts go
     * negative and the loops do not run.
     */
    private static String getUserFriendlyNumber(int errorOrInfo) {
        StringBuilder number = new StringBuilder();

        final String str = String.valueOf(errorOrInfo);
        final int needSpaceCount = NUMBER_OF_CHARS_DEC - str.length();
        for (int i = 0; i < needSpaceCount; i++){
            number.append(" ");
        }
        number.append(str);

        number.append(" - 0x");

        final String strHex = Integer.toHexString(errorOrInfo);
        final int needZeroCount = NUMBER_OF_CHARS_IN_HEX - strHex.length();
        for (int i = 0; i < needZeroCount; i++){
            number.append(ZERO);
        }
        number.append(strHex.toUpperCase());
        return number.toString();
    }


    private static final void showPlayerType(IMediaPlayer mp){
        LogTv.d(TAG, "Player type: ", mp.getPlayerType());
    }

    /**
     * Unknown codes get a blank label of the same width, so the log columns stay aligned.
     */
    private static String getErrorWhatString(int what) {
        switch (what) {
            case -1010:
                return "UNSUPPORTED    ";
            case 1:
                return "UNKNOWN        ";
            case 100:
                return "SERVER_DIED    ";
            case -1004:
                return "ERROR_IO       ";
            case -110:
                return "TIMED_OUT      ";
            case -1301:
                return "DEV_DEC_LAGG   ";
            case -1007:
                return "MALFORMED      ";
            case 201:
                return "CODEC_FAILED   ";
            case -2001:
                return "DEV_PROVISION  ";
            case -2002:
                return "DEV_NOT_SECURED";
            default:
                return "               ";
        }
    }

    /**
     * Uses the same scheme for info codes; the decoder-lagging label is longer than the others, so
     * its line comes out wider.
     */
    private static String getInfoWhatString(int what) {
        switch (what) {
            case 1:
                return "UNKNOWN            ";
            case -1301:
                return "DEVICE_DECODER_LAGGING";
            case 3:
                return "V_RENDERING_START  ";
            case 700:
                return "V_TRACK_LAGGING    ";
            case 701:
                return "BUFFERING_START    ";
            case 702:
                return "BUFFERING_END      ";
            case 703:
                return "NETWORK_BANDWIDTH  ";
            case 800:
                return "BAD_INTERLEAVING   ";
            case 801:
                return "NOT_SEEKABLE       ";
            case 802:
                return "METADATA_UPDATE    ";
            default:
                return "                   ";
        }
    }

    @Override
    public void onSeekComplete() {
        LogTv.d(TAG, "on seek complete. pos - ", mPlayer.getCurrentPosition());
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        showPlayerType(mPlayer);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        StringBuilder target = new StringBuilder();
        // Pads the percent to three characters: 5 becomes "  5", 42 becomes " 42" and 100 stays
        // "100". A negative value takes the first branch.
        if(percent < 10){
            target.append("  ").append(String.valueOf(percent));
        }else if(percent < 100){
            target.append(" ").append(String.valueOf(percent));
        }else{
            target.append(String.valueOf(percent));
        }
        LogTv.d(TAG, "on buffering complete( -", target.toString(),"%");
    }

    @Override
    public void onInfo(int what, int extra) {
        LogTv.d(TAG, "on info.  what(",getInfoWhatString(what), ";", getUserFriendlyNumber(what), "). extra(", getUserFriendlyNumber(extra), ")");
    }

    @Override
    public void onError(int what, int extra) {
        // Logs before calling super, so the event line appears ahead of the state-change line for
        // the error state.
        LogTv.d(TAG, "on error. what(", getErrorWhatString(what), ";", getUserFriendlyNumber(what), "). extra(", getUserFriendlyNumber(extra), ")");
        super.onError(what, extra);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        LogTv.d(TAG, "on video size changed. ", width, " X ", height);
    }

    @Override
    public void onSetDataSource(String type, int subtype) {
        LogTv.d(TAG, "on set data source(seek to ", subtype, ") path - ", type);
        // A null or empty path is logged but not passed on, so no change to the initialized state
        // is dispatched for it.
        if (!TextUtils.isEmpty(type)) super.onSetDataSource(type, subtype);
    }

    private static final class MediaPlayerStateLogger implements IMediaPlayerStateChangeListener{

        public MediaPlayerStateLogger(){};

        // -1 means no state change has been seen yet
        private int mStateCode = -1;
        /**
         * Starts at construction time, so the first change reports the time since this logger was
         * created.
         */
        private long mLastStateChangeTime = System.currentTimeMillis();

        @Override
        public void onMediaPlayerStateChanged(int from, int to) {
            // Remembered only for toString; before any change it is -1 and falls through to the
            // default label.
            mStateCode = to;
            final long current = System.currentTimeMillis();
            final long timeSinceLastStateChanged = current - mLastStateChangeTime;
            mLastStateChangeTime = current;
            LogTv.d("MediaPlayerLoggerState", "on state changed: from ", MediaPlayerStateLogger.getCodeString(from), " to ",
                    MediaPlayerStateLogger.getCodeString(to), ". (ms)", timeSinceLastStateChanged);
        }

        @Override
        public String toString(){
            return "State - "+getCodeString(mStateCode);
        }

        /**
         * Maps the adapter's numeric states, 0 for idle through 9 for error, to padded names; any
         * code outside that set gets the default label.
         */
        private static final String getCodeString(int code){
            switch(code){
                case 8:
                    return "End        ";
                case 9:
                    return "Error      ";
                case 0:
                    return "Idle       ";
                case 1:
                    return "Initialized";
                case 6:
                    return "Paused     ";
                case 7:
                    return "Playback completed";
                case 3:
                    return "Prepared   ";
                case 2:
                    return "Preparing  ";
                case 4:
                    return "Started    ";
                case 5:
                    return "Stopped    ";
                default:
                    return "Uknown     ";

            }
        }

    }

}
