/*
 * Joins several player listener interfaces and a data-load callback into one statistics sink. It
 * adds calls that report lifecycle steps together with the IMediaPlayer they came from.
 * SpbMediaPlayerStatisticsAdapter drives it by calling setParams just before each data-source
 * report and then forwarding events as they occur.
 */
package com.talnemex.tv.states;

import android.os.Bundle;

import com.talnemex.tv.player.IMediaPlayer;
import com.talnemex.utils.http.OnDataLoadReadyListener;

public interface ITalneMexMediaPlayerStatistics extends IMediaPlayer.OnPreparedListener,
                                                     IMediaPlayer.OnErrorListener,
                                                     IMediaPlayer.OnInfoListener,
                                                     IMediaPlayer.OnCompletionListener,
                                                     IMediaPlayer.OnSeekCompleteListener,
                                                     IMediaPlayer.OnVideoSizeChangedListener,
                                                     IMediaPlayer.OnBufferingUpdateListener,
                                                     OnDataLoadReadyListener{

    public static final String PARAM_IS_NATIVE = "is_native";

    void setParams(Bundle params);

    void onStart(IMediaPlayer mp);
    void onPause(IMediaPlayer mp);
    void onStop(IMediaPlayer mp);
    void onReset(IMediaPlayer mp);
    void onPrepareAsync(IMediaPlayer mp);
    void onPrepare(IMediaPlayer mp);
    void onSetDataSource(IMediaPlayer mp, String dataSource, int subtype);
    void onRelease(IMediaPlayer mp);

    boolean isEnabled();

}
