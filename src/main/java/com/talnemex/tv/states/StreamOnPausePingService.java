/*
 * While the player is paused, requests the stream URL every ten seconds and stops once any other
 * state is reached. It reuses the parent's event-to-state mapping but replaces
 * dispatchStateChange, so the null listener passed to the parent is never called. Only URLs that
 * PlayerUtils.isHttp accepts are pinged, on a single background thread that is created on first
 * use and then reused.
 */
package com.talnemex.tv.states;

import com.talnemex.tv.player.IMediaPlayer;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.http.tasks.HttpTaskNoAnswer;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class StreamOnPausePingService extends MediaPlayerStateMachineAdapter{

    private static final int PING_DELAY_MS = 10 * 1000;

    private ScheduledExecutorService executor;
    private ScheduledFuture<?> mBeat;
    private String mStreamUrl;

    public StreamOnPausePingService(){
        super(null);
    }

    @Override
    public void onAttachMediaPlayer(IMediaPlayer mp) {
        super.onAttachMediaPlayer(mp);
        LogTv.d(this, "stream ping service initialized");
    }

    @Override
    public void onSetDataSource(String type, int subtype) {
        // Stored before super runs, so the URL is in place when a later pause starts pinging.
        mStreamUrl = type;
        super.onSetDataSource(type, subtype);
    }

    @Override
    protected void dispatchStateChange(int newState){
        // 6 is the paused state
        if(newState == 6){
            startUrlUpdate();
        }else{
            stopUrlUpdate();
        }
    }

    private void stopUrlUpdate() {
        if (mBeat != null) {
            // Passing true interrupts a ping that is already running.
            mBeat.cancel(true);
            mBeat = null;
        }
    }

    private void startUrlUpdate() {
        // A second pause while pings are already scheduled does not add another schedule.
        if(mBeat == null) {
            if (PlayerUtils.isHttp(mStreamUrl)) {
                if(executor == null){
                    executor = Executors.newScheduledThreadPool(1);
                }
                // The URL is captured now, so pings already scheduled keep using it; a new data
                // source still stops them, because it dispatches state 1.
                final String streamUrl = mStreamUrl;
                final Runnable action = new Runnable() {

                    @Override
                    public void run() {
                        LogTv.d(StreamOnPausePingService.this, "send on pause ping");
                        send(streamUrl);
                    }
                };
                // The first ping fires ten seconds after the pause, and each later one ten seconds
                // after the previous one finishes.
                mBeat = executor.scheduleWithFixedDelay(action, PING_DELAY_MS, PING_DELAY_MS, TimeUnit.MILLISECONDS);

            }
        }
    }

    private static void send(String streamUrl) {
        new HttpTaskNoAnswer(streamUrl).run();
    }
}
