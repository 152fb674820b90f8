/*
 * Forwards each player event to an ITalneMexMediaPlayerStatistics sink and adds the attached
 * IMediaPlayer to every call. Before a data source is reported, parameters are pulled from the
 * provider and passed to the sink, so the sink has that stream's parameters. Until
 * onAttachMediaPlayer runs, the player passed along is null.
 */
package com.talnemex.tv.states;

import android.os.Bundle;

import com.talnemex.tv.player.IMediaPlayer;

public final class SpbMediaPlayerStatisticsAdapter implements IMediaPlayerEventsListener {

    private IMediaPlayer mPlayer;
    private final ITalneMexMediaPlayerStatistics mStatistics;
    private final IMediaPlayerParamsProvider mParamsProvider;

    /**
     * Supplies the Bundle that is forwarded to the statistics sink each time a data source is set.
     */
    public interface IMediaPlayerParamsProvider{
        Bundle getParams();
    }

    public SpbMediaPlayerStatisticsAdapter(ITalneMexMediaPlayerStatistics statistics, IMediaPlayerParamsProvider paramsProvider){
        mStatistics = statistics;
        mParamsProvider = paramsProvider;
    }

    @Override
    public void onAttachMediaPlayer(IMediaPlayer mp) {
        mPlayer = mp;
    }

    public void setParams(Bundle value) {
        mStatistics.setParams(value);
    }

    @Override
    public void onReset() {
        mStatistics.onReset(mPlayer);
    }

    @Override
    public void onSetDataSource(String type, int subtype) {
        // The provider's params are forwarded to the statistics sink before the data source is reported.
        setParams(mParamsProvider.getParams());
        mStatistics.onSetDataSource(mPlayer, type, subtype);
    }

    @Override
    public void onPrepareAsync() {
        mStatistics.onPrepareAsync(mPlayer);
        // Once preparation begins, the attached player is told to collect statistics; this step is
        // skipped when no player is attached.
        if(mPlayer != null) mPlayer.setStatistic(true);
    }

    @Override
    public void onPrepareSync() {
        mStatistics.onPrepare(mPlayer);
        if(mPlayer != null) mPlayer.setStatistic(true);
    }

    @Override
    public void onStart() {
        mStatistics.onStart(mPlayer);
    }

    @Override
    public void onStop() {
        mStatistics.onStop(mPlayer);
    }

    @Override
    public void onPause() {
        mStatistics.onPause(mPlayer);
    }

    @Override
    public void onRelease() {
        // Release is reported to the sink as a reset, so the sink's onRelease is not called from
        // here.
        mStatistics.onReset(mPlayer);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        mStatistics.onVideoSizeChanged(mPlayer, width, height);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        mStatistics.onBufferingUpdate(mPlayer, percent);
    }

    @Override
    public void onCompletion() {
        mStatistics.onCompletion(mPlayer);
    }

    @Override
    public void onError(int what, int extra) {
        mStatistics.onError(mPlayer, what, extra);
    }

    @Override
    public void onInfo(int what, int extra) {
        mStatistics.onInfo(mPlayer, what, extra);
    }

    @Override
    public void onPrepared() {
        // Synchronous preparation and the prepared event both go to the sink's onPrepare.
        mStatistics.onPrepare(mPlayer);
    }

    @Override
    public void onSeekComplete() {
        mStatistics.onSeekComplete(mPlayer);
    }

}
