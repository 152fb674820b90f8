/*
 * Plays a list of video descriptions through the manager with one player type and grades each
 * playback. run is posted again and again: each call files the previous video's PlaybackResult,
 * then either ends the test or starts the next video and schedules itself again. While a video
 * plays, onStart, onError and update fill the current result under mLock. A result passes only
 * with no errors, a reported start, enough mean frames per second and, for VOD, a positive
 * duration and position.
 */
package com.talnemex.libtvmediaplayer.verification.player.tests;

import android.os.Bundle;
import android.text.TextUtils;

import com.talnemex.libtvmediaplayer.verification.player.Manager;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.utils.LogTv;

import java.util.ArrayList;
import java.util.List;

public class PlaybackTest extends BaseTest {
    private static final long VIDEO_TIMEOUT_MS      = 15 * 1000;
    private static final long WATCHDOG_PLAYBACK     = 20 * 1000;
    private static final int  SURFACE_MINIMUM_FPS   = 8;

    private List<Bundle> mVideos;
    private int mPlayerType = 0;
    private int mVideoNum = 0;
    private PlaybackResult mResult = null;
    /**
     * Guards mResult, which run, onError, onStart and update all read or replace.
     */
    private final Object mLock = new Object();

    private class PlaybackError {
        public int mWhat = 0;
        public int mExtra = 0;

        PlaybackError(int what, int extra) {
            mWhat = what;
            mExtra = extra;
        }

        public String toString() {
            return mWhat + ":" + mExtra;
        }

    }

    private class PlaybackResult extends Result {
        public ArrayList<PlaybackError> mErrors = new ArrayList<PlaybackError>();
        public ArrayList<Integer> mFPS = new ArrayList<Integer>();
        public boolean mPrepared = false;
        public int mMeanFps = 0;

        public boolean mVodDuration = false;
        public boolean mVodPosition = false;

        public String mDescripion = null;

        PlaybackResult(String desc) {
            mDescripion = desc;
        }

        @Override
        public boolean isPassed() {
            return mErrors.isEmpty() && mPrepared && haveHighFps() && mVodDuration && mVodPosition;
        }

        @Override
        public String toString() {
            // Produces text such as "[desc](e:1:-5) p:1,f:24,d:1,p:0"; the first p is the prepared
            // flag and the last p is the position flag.
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(mDescripion)) {
                sb.append("[" + mDescripion + "]");
            }
            if (!mErrors.isEmpty()) {
                for (PlaybackError error : mErrors) {
                    sb.append("(e:");
                    sb.append(error.toString());
                    sb.append(")");
                }
            }
            sb.append(" ");
            sb.append("p:").append(Integer.toString((mPrepared ? 1 : 0))).append(",");
            sb.append("f:").append(mMeanFps).append(",");
            sb.append("d:").append(Integer.toString((mVodDuration ? 1 : 0))).append(",");
            sb.append("p:").append(Integer.toString((mVodPosition ? 1 : 0)));
            return sb.toString();
        }

        private boolean haveHighFps() {
            return mMeanFps >= SURFACE_MINIMUM_FPS ? true : false;
        }

        /**
         * Live streams have no duration or position to check, so both flags are set to pass.
         */
        void setLive() {
            mVodDuration = true;
            mVodPosition = true;
        }
    }

    public PlaybackTest(Manager manager, List<Bundle> videos, int playerType) {
        super(manager, "[Playback Test] " + PlayerUtils.getPlayerName(playerType));
        mVideos = videos;
        mPlayerType = playerType;
    }

    @Override
    public void run() {
        synchronized (mLock) {
            // A non-null mResult belongs to the video started by the previous call, so it is filed
            // before anything else.
            if (mResult != null) {
                mResults.add(mResult);
                mResult = null;
            }

            // Past the last video, or once completed, the player is released and the index reset
            // to 0 before onEnd.
            if (isCompleted() || mVideoNum >= mVideos.size()) {
                manager().releasePlayer(false);
                mVideoNum = 0;
                onEnd();
                return;
            }

            // Percent of videos already handled, e.g. index 2 of 4 gives 50.
            onProgress(mVideoNum * 100 / mVideos.size());
            if (mPlayerType == 0) {
                // With player type 0, entries whose "type" is 1 are skipped one at a time by
                // reposting this task rather than looping.
                if (mVideoNum < mVideos.size() && mVideos.get(mVideoNum).getInt("type") == 1) {
                    mVideoNum++;
                    manager().mWorker.post(this);
                    return;
                }
            } else {
                if (mVideoNum == 0) {
                    for (Bundle video : mVideos) {
                        String url = video.getString("url");
                        if (url.contains("http://")) {
                            mVideoNum = mVideos.indexOf(video);
                            break;
                        }
                    }
                }
            }

            PlayerUtils.setPlayerType(mPlayerType);
            Bundle video = mVideos.get(mVideoNum);
            // The new result is stored before playback is posted, so callbacks for this video find
            // it.
            mResult = new PlaybackResult((String) video.get("description"));
            mVideoNum++;
            manager().postVideoPlay(video, this);

            // Posts this task again after VIDEO_TIMEOUT_MS (15 s), passing WATCHDOG_PLAYBACK (20
            // s) as the watchdog delay; that rerun closes out the current video.
            manager().mWorker.postDelayedWithWatchDog(this, VIDEO_TIMEOUT_MS, this, WATCHDOG_PLAYBACK);
        }
    }

    @Override
    public boolean onError(int what, int extra) {
        super.onError(what, extra);

        LogTv.e(this, "onError: " + getName() + " what=" + what + " extra=" + extra);
        synchronized (mLock) {
            // ignore all errors when we reset state of test
            if (mResult != null) {
                mResult.mErrors.add(new PlaybackError(what, extra));
            }
        }
        return false;
    }

    @Override
    public void onStart() {
        // Replaces the base onStart: rather than reporting progress 0, it marks the current video
        // as prepared and posts progress through the manager.
        synchronized (mLock) {
            if (mResult != null) {
                mResult.mPrepared = true;
            }
        }
        manager().postTestProgress(this);
    }

    @Override
    public void update() {
        synchronized (mLock) {
            if (mResult == null) return;

            Manager manager = manager();

            boolean isLive = !manager.isVOD();
            // Only one VOD check advances per call: duration first, then position once duration is
            // positive.
            if (!mResult.mVodDuration && !isLive) {
                mResult.mVodDuration = manager.getDuration() > 0 ? true : false;
            } else if (!mResult.mVodPosition && !isLive) {
                mResult.mVodPosition = manager.getCurrentPosition() > 0 ? true : false;
            } else if (isLive) {
                mResult.setLive();
            }

            // Only positive FPS readings are kept; the mean uses integer division, e.g. samples 10
            // and 7 give 17 / 2 = 8, which just meets SURFACE_MINIMUM_FPS.
            int fps = manager.getFPS();
            if (fps > 0) {
                mResult.mFPS.add(fps);
            }
            if (!mResult.mFPS.isEmpty()) {
                int fpsSum = 0;
                for (Integer item : mResult.mFPS) {
                    fpsSum += item;
                }

                int fpsMean = fpsSum/mResult.mFPS.size();
                mResult.mMeanFps = fpsMean;
            }
        }

    }
}
