/*
 * Logs player events through LogTv while still driving the inherited state machine, whose
 * transitions go to a private nested logger that prints state names and the milliseconds since the
 * previous change. The attached player is kept so the seek-complete and prepared handlers can read
 * its position and player type. Error and info codes are printed as a padded label plus the value
 * in decimal and hex, so consecutive log lines stay aligned. Start, pause, stop, reset, completion
 * and release are not logged here; they reach the log only as state transitions.
 */
package com.talnemex.libmediaplayercommon.base.states;

import android.text.TextUtils;

import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer;
import com.talnemex.utils.LogTv;

/**
 * Class to log MediaPlayer events
 */
public class MediaPlayerEventsLogger extends MediaPlayerStateMachineAdapter {

    public static final String TAG = "MediaPlayerLogger";
    /**
     * Minimum width of the decimal part in getUserFriendlyNumber; shorter values are left-padded
     * with spaces.
     */
    private static final int NUMBER_OF_CHARS_DEC = 5;
    /**
     * Minimum count of hex digits; shorter values are left-padded with zeros, and longer ones are
     * kept whole.
     */
    private static final int NUMBER_OF_CHARS_IN_HEX = 4;
    private static final String ZERO = String.valueOf(0);
    /**
     * Set by onAttachMediaPlayer and null before then; onSeekComplete and onPrepared dereference
     * it, so attachment must come first.
     */
    private IMediaPlayer mPlayer;

    public MediaPlayerEventsLogger() {
        // Passes a fresh state logger as the state change listener, so every transition the
        // adapter dispatches is logged.
        super(new MediaPlayerStateLogger());
    }

    @Override
    public void onAttachMediaPlayer(IMediaPlayer mediaPlayer) {
        // The super call ends in the empty base implementation, because the adapter keeps no
        // player of its own.
        super.onAttachMediaPlayer(mediaPlayer);
        mPlayer = mediaPlayer;
    }

    @Override
    public void onSeekComplete() {
        LogTv.d(TAG, "on seek complete. pos - ", mPlayer.getCurrentPosition());
    }

    @Override
    public void onPrepared() {
        // Dispatches PREPARED first, so the state change line is logged before the player type
        // line.
        super.onPrepared();
        showPlayerType(mPlayer);
    }


    @Override
    public void onBufferingUpdate(int percent) {
        // Right-aligns the percentage to three characters: 5 gets two leading spaces, 42 gets one,
        // and 100 or more is printed as is.
        String viewPercent = (percent < 10)
                ? "  " + String.valueOf(percent)
                : (percent < 100) ? " " + String.valueOf(percent) : String.valueOf(percent);
        LogTv.d(TAG, "on buffering complete( -", viewPercent, "%");
    }

    @Override
    public void onInfo(int what, int extra) {
        LogTv.d(TAG, "on info.  what(", getInfoWhatString(what), ";",
                getUserFriendlyNumber(what), "). extra(", getUserFriendlyNumber(extra), ")");
    }

    @Override
    public void onError(int what, int extra) {
        LogTv.d(TAG, "on error. what(", getErrorWhatString(what), ";",
                getUserFriendlyNumber(what), "). extra(", getUserFriendlyNumber(extra), ")");
        // Logged before the super call, so the error line comes before the line for the switch to
        // ERROR.
        super.onError(what, extra);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        LogTv.d(TAG, "on video size changed. ", width, " X ", height);
    }

    @Override
    public void onSetDataSource(String path, int seekPosition) {
        LogTv.d(TAG, "on set data source(seek to ", seekPosition, ") path - ", path);
        // TextUtils.isEmpty is true for a null or zero-length path, so such a call is logged but
        // leaves the state where it was instead of moving to INITIALIZED.
        if (!TextUtils.isEmpty(path)) {
            super.onSetDataSource(path, seekPosition);
        }
    }

    /**
     * Formats a code as its decimal value right-aligned to five characters, then " - 0x" and the
     * upper-case hex zero-padded to four digits; 702 gives "  702 - 0x02BE". Negative values print
     * in hex as 32-bit two's complement, so -1004 gives "-1004 - 0xFFFFFC14". When a part is wider
     * than its minimum, the fill count is negative, the loop runs zero times and nothing is cut.
     */
    private static String getUserFriendlyNumber(int number) {
        StringBuilder builder = new StringBuilder();
        String decString = String.valueOf(number);
        final int decLength = decString.length();
        for (int i = 0, number2fill = NUMBER_OF_CHARS_DEC - decLength; i < number2fill; ++i) {
            builder.append(" ");
        }
        builder.append(decString);
        builder.append(" - 0x");
        String hexString = Integer.toHexString(number);
        for (int i = 0, number2fill = NUMBER_OF_CHARS_IN_HEX - hexString.length(); i < number2fill; ++i) {
            builder.append(ZERO);
        }
        builder.append(hexString.toUpperCase());
        return builder.toString();
    }

    /**
     * Reads the type from the player at call time, once it reports that it is prepared.
     */
    private static final void showPlayerType(IMediaPlayer mediaPlayer) {
        LogTv.d(TAG, "Player type: ", mediaPlayer.getPlayerType());
    }

    /**
     * Maps an error code to a label padded with spaces to fifteen characters so the columns line
     * up; any unlisted code gets fifteen spaces.
     */
    private static String getErrorWhatString(int what) {
        String s;
        switch (what) {
            case 1:
                s = "UNKNOWN        ";
                break;

            case -1301:
                s = "DEV_DEC_LAGG   ";
                break;
            case -2001:
                s = "DEV_PROVISION  ";
                break;
            case -2002:
                s = "DEV_NOT_SECURED";
                break;
            case 100:
                s = "SERVER_DIED    ";
                break;
            case -1007:
                s = "MALFORMED      ";
                break;
            case 201:
                s = "CODEC_FAILED   ";
                break;

            case -1010:
                s = "UNSUPPORTED    ";
                break;
            case -110:
                s = "TIMED_OUT      ";
                break;

            case -1004:
                s = "ERROR_IO       ";
                break;
            default:
                s = "               ";
                break;
        }
        return s;
    }

    /**
     * Maps an info code to a label padded to nineteen characters; any unlisted code gets nineteen
     * spaces.
     */
    private static String getInfoWhatString(int what) {
        String s;
        switch (what) {
            case 1:
                s = "UNKNOWN            ";
                break;

            case 700:
                s = "V_TRACK_LAGGING    ";
                break;
            case 3:
                s = "V_RENDERING_START  ";
                break;
            case 701:
                s = "BUFFERING_START    ";
                break;
            case 702:
                s = "BUFFERING_END      ";
                break;
            case 703:
                s = "NETWORK_BANDWIDTH  ";
                break;

            case 800:
                s = "BAD_INTERLEAVING   ";
                break;
            case 801:
                s = "NOT_SEEKABLE       ";
                break;
            case 802:
                s = "METADATA_UPDATE    ";
                break;

            case -1301:
                s = "DEVICE_DECODER_LAGGING";
                break;

            default:
                s = "                   ";
                break;
        }
        return s;
    }

    /**
     * Receives every transition from the adapter, remembers the latest state for toString, and
     * logs the previous and new state names with the time elapsed since the last change.
     */
    private static final class MediaPlayerStateLogger implements IMediaPlayerStateChangeListener {

        /**
         * Holds -1 until the first transition, so toString reports the default label before then.
         */
        private int mStateCode = -1;
        /**
         * Starts at construction, so the first interval is measured from when the events logger
         * was built; created at t and first changed at t plus 250 ms, it logs 250.
         */
        private long mLastStateChangeTime = System.currentTimeMillis();

        public MediaPlayerStateLogger() {
        }

        @Override
        public void onMediaPlayerStateChanged(int previousState, int currentState) {
            mStateCode = currentState;
            long currentTime = System.currentTimeMillis();
            long timeInterval = currentTime - mLastStateChangeTime;
            mLastStateChangeTime = currentTime;

            LogTv.d("MediaPlayerLoggerState", "on state changed: from ", getCodeString(previousState)
                    , " to ", getCodeString(currentState), ". (ms)", timeInterval);
        }

        @Override
        public String toString() {
            return "State - " + getCodeString(mStateCode);
        }

        /**
         * Turns a state code into a name padded to eleven characters for alignment; codes outside
         * 0 to 9, such as the initial -1, fall to the default.
         */
        private static final String getCodeString(int state) {
            String stateString;

            switch (state) {
                case IMediaPlayerStateChangeListener.INITIALIZED:
                    stateString = "Initialized";
                    break;
                case IMediaPlayerStateChangeListener.IDLE:
                    stateString = "Idle       ";
                    break;
                case IMediaPlayerStateChangeListener.PREPARED:
                    stateString = "Prepared   ";
                    break;
                case IMediaPlayerStateChangeListener.STARTED:
                    stateString = "Started    ";
                    break;
                case IMediaPlayerStateChangeListener.STOPPED:
                    stateString = "Stopped    ";
                    break;
                case IMediaPlayerStateChangeListener.PREPARING:
                    stateString = "Preparing  ";
                    break;
                case IMediaPlayerStateChangeListener.PAUSED:
                    stateString = "Paused     ";
                    break;
                case IMediaPlayerStateChangeListener.PLAYBACK_COMPLETED:
                    stateString = "Playback completed";
                    break;
                case IMediaPlayerStateChangeListener.END:
                    stateString = "End        ";
                    break;
                case IMediaPlayerStateChangeListener.ERROR:
                    stateString = "Error      ";
                    break;
                default:
                    stateString = "Uknown     ";
            }
            return stateString;
        }
    }
}
