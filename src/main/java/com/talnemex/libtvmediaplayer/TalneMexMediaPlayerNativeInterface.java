/*
 * Answers callbacks from the native player library. It forwards native log lines to LogTv and
 * republishes playback quality statistics to registered listeners. It also supplies device facts
 * the native side asks for, such as mounted storages, display size, player type and proxy
 * settings. The wrapped player is consulted only to ask whether playback is a preview.
 */
package com.talnemex.libtvmediaplayer;

import android.graphics.Point;
import android.util.Log;

import com.velsarix.IMediaPlayerNativeExternal;
import com.velsarix.MediaPlayerNativeStatistic;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.recievers.StorageMountManager;
import com.talnemex.tv.player.PlayerQOS;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.utils.DisplayUtils;
import com.talnemex.utils.LogTv;

public class TalneMexMediaPlayerNativeInterface implements IMediaPlayerNativeExternal {
    /**
     * One PlayerQOS is reused for every statistic callback, so listeners that keep values beyond
     * onNotify must copy them.
     */
    PlayerQOS mQOS = new PlayerQOS();
    private TalneMexMediaPlayerNative mImpl;

    public TalneMexMediaPlayerNativeInterface(TalneMexMediaPlayerNative impl) {
        this.mImpl = impl;
    }

    @Override
    public void OnLog(int priority, String tag, String message) {
        // Only error, warning and info priorities are logged; debug, verbose and any other
        // priority are dropped.
        if (priority == Log.ERROR)
            LogTv.e(tag, message);
        else if (priority == Log.WARN)
            LogTv.w(tag, message);
        else if (priority == Log.INFO)
            LogTv.i(tag, message);
    }

    @Override
    public void OnStatistic(MediaPlayerNativeStatistic.QOSStatistic value) {
        // Nothing is copied when there is no listener list, so the object then keeps the previous
        // sample.
        if (value != null && mQOS != null && mQOS.getListeners() != null) {
            mQOS.mBufferLengthBytes         = value.mBufferLengthBytes;
            mQOS.mBufferLengthChunks        = value.mBufferLengthChunks;
            mQOS.mBufferLengthMsec          = value.mBufferLengthMsec;
            mQOS.mBufferLengthPercents      = value.mBufferLengthPercents;
            mQOS.mNetworkBandwidth          = value.mNetworkBandwidth;
            mQOS.mStreamBandwidth           = value.mStreamBandwidth;
            mQOS.mResolutionHeight          = value.mResolutionHeight;
            mQOS.mResolutionWidth           = value.mResolutionWidth;
            mQOS.mNetTotalTimeMs            = value.mNetTotalTimeMs;
            mQOS.mNetStartTransferTimeMs    = value.mNetStartTransferTimeMs;
            mQOS.mNetNameLookupTimeMs       = value.mNetNameLookupTimeMs;
            mQOS.mNetConnectTimeMs          = value.mNetConnectTimeMs;
            mQOS.mNetDownloadBytes          = value.mNetDownloadBytes;
            mQOS.mNetStatusCode             = value.mNetStatusCode;
            mQOS.mNetworkState              = value.mNetworkState;
            mQOS.mRequestType               = value.mRequestType;
            mQOS.mDRMType                   = value.mDRMType;
            mQOS.mFPS                       = value.mFPS;
            mQOS.mNetLocalIP                = value.mNetLocalIP;
            mQOS.mNetPrimaryIP              = value.mNetPrimaryIP;
            mQOS.mBufferingTimeSec          = value.mBufferingTimeSec;

            // Every listener receives the same instance, which the next callback overwrites.
            for (PlayerQOS.IMediaPlayerQOSListener l : mQOS.getListeners())
                l.onNotify(mQOS);
        }
    }

    @Override
    public int getPlayerType() {
        return PlayerUtils.getPlayerType(1);
    }

    @Override
    public Object[] storages() {
        // toArray without an argument returns an Object array, not a typed one.
        return StorageMountManager.getInstance().getStorages().toArray();
    }

    @Override
    public Point displaySize() {
        return DisplayUtils.getDisplaySizeForPlayer(ApplicationBase.getInstance());
    }

    @Override
    public boolean isLogEnable() {
        return LogTv.isLogEnabled();
    }

    @Override
    public boolean isPreview() {
        // False when no player was given to the constructor.
        return mImpl != null && mImpl.isPreview();
    }

    @Override
    public boolean isAdaptiveIgnore() {
        return PlayerUtils.isAdaptiveIgnore();
    }

    @Override
    public String[] getProxy() {
        return PlayerUtils.getProxy();
    }
}
