/*
 * Fans each player event out to a list of IMediaPlayerEventsListener objects in the order they
 * were added. addListener first replays onAttachMediaPlayer with the current player, then appends
 * the listener. Every forwarding method takes a snapshot array through the synchronized
 * collectListeners and loops over that copy, so the list can grow during dispatch without
 * disturbing the loop. An empty list yields null, and each method then returns without doing
 * anything.
 */
package com.talnemex.tv.player;

import com.talnemex.tv.states.IMediaPlayerEventsListener;

import java.util.ArrayList;

/**
 * Class that simply redirects all incomming messages from media player
 * to a set of listeners of IMediaPlayerEventsListener
 */

public final class MediaPlayerEventsListenersCollector implements IMediaPlayerEventsListener {
    /**
     * Holds the most recently attached player, starting with the constructor argument; it lets a
     * listener added late still get its attach call.
     */
    private IMediaPlayer mPlayer;
    /**
     * Listeners are never removed or deduplicated, so a listener added twice receives every event
     * twice.
     */
    private final ArrayList<IMediaPlayerEventsListener> mListeners = new ArrayList<>(4);

    public MediaPlayerEventsListenersCollector(TalneMexMediaPlayer player) {
        mPlayer = player;
    }

    /**
     * mPlayer is updated before the snapshot is taken. A listener added from inside one of these
     * callbacks therefore gets the new player from addListener, is missing from the current
     * snapshot, and receives attach exactly once.
     */
    @Override
    public void onAttachMediaPlayer(IMediaPlayer player) {
        mPlayer = player;
        final IMediaPlayerEventsListener[] listeners = collectListeners();
        if(listeners == null) {
            return;
        }
        for (final IMediaPlayerEventsListener listener : listeners) {
            listener.onAttachMediaPlayer(player);
        }
    }

    /**
     * Null listeners are ignored. The attach call happens before the listener is in the list; if
     * no player is known yet, the listener first hears of one at the next onAttachMediaPlayer.
     */
    public void addListener(IMediaPlayerEventsListener listener) {
        if(listener == null) {
            return;
        }
        if(mPlayer != null) {
            listener.onAttachMediaPlayer(mPlayer);
        }
        mListeners.add(listener);
    }

    @Override
    public void onReset() {
        final IMediaPlayerEventsListener[] listeners = collectListeners();
        if(listeners == null) {
            return;
        }
        for (final IMediaPlayerEventsListener listener : listeners) {
            listener.onReset();
        }
    }

    @Override
    public void onSetDataSource(String source, int streamType) {
        final IMediaPlayerEventsListener[] listeners = collectListeners();
        if(listeners == null) {
            return;
        }
        for (final IMediaPlayerEventsListener listener : listeners) {
            listener.onSetDataSource(source, streamType);
        }
    }

    @Override
    public void onPrepareAsync() {
        final IMediaPlayerEventsListener[] listeners = collectListeners();
        if(listeners == null) {
            return;
        }
        for (final IMediaPlayerEventsListener listener : listeners) {
            listener.onPrepareAsync();
        }
    }

    @Override
    public void onPrepareSync() {
        final IMediaPlayerEventsListener[] listeners = collectListeners();
        if(listeners == null) {
            return;
        }
        for (final IMediaPlayerEventsListener listener : listeners) {
            listener.onPrepareSync();
        }
    }

    @Override
    public void onStart() {
        final IMediaPlayerEventsListener[] listeners = collectListeners();
        if(listeners == null) {
            return;
        }
        for (final IMediaPlayerEventsListener listener : listeners) {
            listener.onStart();
        }
    }

    @Override
    public void onStop() {
        final IMediaPlayerEventsListener[] listeners = collectListeners();
        if(listeners == null) {
            return;
        }
        for (final IMediaPlayerEventsListener listener : listeners) {
            listener.onStop();
        }
    }

    @Override
    public void onPause() {
        final IMediaPlayerEventsListener[] listeners = collectListeners();
        if(listeners == null) {
            return;
        }
        for (final IMediaPlayerEventsListener listener : listeners) {
            listener.onPause();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        final IMediaPlayerEventsListener[] listeners = collectListeners();
        if(listeners == null) {
            return;
        }
        for (final IMediaPlayerEventsListener listener : listeners) {
            listener.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onCompletion() {
        final IMediaPlayerEventsListener[] listeners = collectListeners();
        if(listeners == null) {
            return;
        }
        for (final IMediaPlayerEventsListener listener : listeners) {
            listener.onCompletion();
        }
    }

    /**
     * Error codes are forwarded unchanged; unlike IMediaPlayer.OnErrorListener, nothing reports
     * whether a listener handled the error.
     */
    @Override
    public void onError(int what, int extra) {
        final IMediaPlayerEventsListener[] listeners = collectListeners();
        if(listeners == null) {
            return;
        }
        for (final IMediaPlayerEventsListener listener : listeners) {
            listener.onError(what, extra);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        final IMediaPlayerEventsListener[] listeners = collectListeners();
        if(listeners == null) {
            return;
        }
        for (final IMediaPlayerEventsListener listener : listeners) {
            listener.onInfo(what, extra);
        }
    }

    @Override
    public void onPrepared() {
        final IMediaPlayerEventsListener[] listeners = collectListeners();
        if(listeners == null) {
            return;
        }
        for (final IMediaPlayerEventsListener listener : listeners) {
            listener.onPrepared();
        }
    }

    @Override
    public void onSeekComplete() {
        final IMediaPlayerEventsListener[] listeners = collectListeners();
        if(listeners == null) {
            return;
        }
        for (final IMediaPlayerEventsListener listener : listeners) {
            listener.onSeekComplete();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        final IMediaPlayerEventsListener[] listeners = collectListeners();
        if(listeners == null) {
            return;
        }
        for (final IMediaPlayerEventsListener listener : listeners) {
            listener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onRelease() {
        final IMediaPlayerEventsListener[] listeners = collectListeners();
        if(listeners == null) {
            return;
        }
        for (final IMediaPlayerEventsListener listener : listeners) {
            listener.onRelease();
        }
    }

    /**
     * Copies the list under this object's lock. For example, with three listeners it returns a new
     * array of length 3. With none it returns null instead of an empty array, which is why every
     * caller checks for null.
     */
    private final synchronized IMediaPlayerEventsListener[] collectListeners() {
        final int size = mListeners.size();
        return size > 0 ? mListeners.toArray(new IMediaPlayerEventsListener[size]) : null;
    }
}
