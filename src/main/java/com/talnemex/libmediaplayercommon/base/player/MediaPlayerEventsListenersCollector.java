/*
 * Relays every player event to a list of IMediaPlayerEventsListener objects, and is itself such a
 * listener, so the player can report to a single object. Each event method first takes a snapshot
 * of the list from the synchronized collectListeners. It then calls every listener in the order
 * they were added, outside the lock. The collector remembers the last attached player, so a
 * listener added later is told about that player straight away.
 */
package com.talnemex.libmediaplayercommon.base.player;

import com.talnemex.libmediaplayercommon.base.states.IMediaPlayerEventsListener;

import java.util.ArrayList;

public final class MediaPlayerEventsListenersCollector implements IMediaPlayerEventsListener 
{
    /**
     * Events go out in insertion order. Duplicates are allowed, so a listener added twice receives
     * each event twice.
     */
    private final ArrayList<IMediaPlayerEventsListener> mListeners = new ArrayList<IMediaPlayerEventsListener>(4);
    /**
     * The constructor stores a TalneMexMediaPlayer here as an IMediaPlayer. onAttachMediaPlayer
     * can later replace it, and a null argument clears it.
     */
    private IMediaPlayer mPlayer;

    public MediaPlayerEventsListenersCollector(TalneMexMediaPlayer mediaPlayer) 
    {
        mPlayer = mediaPlayer;
    }

    @Override
    public void onAttachMediaPlayer(IMediaPlayer player) 
    {
        // The player is stored before the fan-out, so a listener added during one of these
        // callbacks is attached to the new player.
        mPlayer = player;
        IMediaPlayerEventsListener[] listeners = collectListeners();
        if (listeners == null) return;
        for (IMediaPlayerEventsListener l : listeners) {
            l.onAttachMediaPlayer(player);
        }
    }

    public void addListener(IMediaPlayerEventsListener listener) 
    {
        if (listener == null) return;
        // The new listener gets onAttachMediaPlayer before it joins the list. It therefore never
        // receives an event before knowing its player. When no player is set, it gets no attach
        // call here.
        if (mPlayer != null) listener.onAttachMediaPlayer(mPlayer);
        mListeners.add(listener);
    }

    public void removeListener(IMediaPlayerEventsListener listener) 
    {
        if (listener == null) return;
        // Removes only the first equal entry. A removal during a dispatch leaves the snapshot in
        // use unchanged, so the removed listener still gets that one event.
        mListeners.remove(listener);
    }

    @Override
    public void onReset() 
    {
        IMediaPlayerEventsListener[] listeners = collectListeners();
        // collectListeners returns null rather than an empty array when nothing is registered, so
        // every dispatcher must check for null first.
        if (listeners == null) return;
        for (IMediaPlayerEventsListener l : listeners) {
            l.onReset();
        }
    }

    @Override
    public void onSetDataSource(String url, int mediaPlayerType) 
    {
        IMediaPlayerEventsListener[] listeners = collectListeners();
        if (listeners == null) return;
        for (IMediaPlayerEventsListener l : listeners) {
            l.onSetDataSource(url, mediaPlayerType);
        }
    }

    @Override
    public void onPrepareAsync() 
    {
        IMediaPlayerEventsListener[] listeners = collectListeners();
        if (listeners == null) return;
        for (IMediaPlayerEventsListener l : listeners) {
            l.onPrepareAsync();
        }
    }

    @Override
    public void onPrepareSync() 
    {
        IMediaPlayerEventsListener[] listeners = collectListeners();
        if (listeners == null) return;
        for (IMediaPlayerEventsListener l : listeners) {
            l.onPrepareSync();
        }
    }

    @Override
    public void onStart() 
    {
        IMediaPlayerEventsListener[] listeners = collectListeners();
        if (listeners == null) return;
        for (IMediaPlayerEventsListener l : listeners) {
            l.onStart();
        }
    }

    @Override
    public void onStop() 
    {
        IMediaPlayerEventsListener[] listeners = collectListeners();
        if (listeners == null) return;
        for (IMediaPlayerEventsListener l : listeners) {
            l.onStop();
        }
    }

    @Override
    public void onPause() 
    {
        IMediaPlayerEventsListener[] listeners = collectListeners();
        if (listeners == null) return;
        for (IMediaPlayerEventsListener l : listeners) {
            l.onPause();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) 
    {
        IMediaPlayerEventsListener[] listeners = collectListeners();
        if (listeners == null) return;
        for (IMediaPlayerEventsListener l : listeners) {
            l.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onCompletion() 
    {
        IMediaPlayerEventsListener[] listeners = collectListeners();
        if (listeners == null) return;
        for (IMediaPlayerEventsListener l : listeners) {
            l.onCompletion();
        }
    }

    @Override
    public void onError(int what, int extra) 
    {
        IMediaPlayerEventsListener[] listeners = collectListeners();
        if (listeners == null) return;
        for (IMediaPlayerEventsListener l : listeners) {
            l.onError(what, extra);
        }
    }

    @Override
    public void onInfo(int what, int extra) 
    {
        IMediaPlayerEventsListener[] listeners = collectListeners();
        if (listeners == null) return;
        for (IMediaPlayerEventsListener l : listeners) {
            l.onInfo(what, extra);
        }
    }

    @Override
    public void onPrepared() 
    {
        IMediaPlayerEventsListener[] listeners = collectListeners();
        if (listeners == null) return;
        for (IMediaPlayerEventsListener l : listeners) {
            l.onPrepared();
        }
    }

    @Override
    public void onSeekComplete()
    {
        IMediaPlayerEventsListener[] listeners = collectListeners();
        if (listeners == null) return;
        for (IMediaPlayerEventsListener l : listeners) {
            l.onSeekComplete();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) 
    {
        IMediaPlayerEventsListener[] listeners = collectListeners();
        if (listeners == null) return;
        for (IMediaPlayerEventsListener l : listeners) {
            l.onVideoSizeChanged(width, height);
        }
    }

    /**
     * Goes through the same snapshot-and-loop path as every other event; releasing does not clear
     * mListeners or mPlayer.
     */
    @Override
    public void onRelease() 
    {
        IMediaPlayerEventsListener[] listeners = collectListeners();
        if (listeners == null) return;
        for (IMediaPlayerEventsListener l : listeners) {
            l.onRelease();
        }
    }

    /**
     * The requested position is passed through unchanged. onSeekComplete is a separate event with
     * no position.
     */
    @Override
    public void onSeek(int msec) 
    {
        IMediaPlayerEventsListener[] listeners = collectListeners();
        if (listeners == null) return;
        for (IMediaPlayerEventsListener l : listeners) {
            l.onSeek(msec);
        }
    }

    /**
     * Copying into an array under the lock lets callbacks add or remove listeners while a dispatch
     * runs without disturbing the loop. For example, with two listeners it returns an array of
     * length 2, and with none it returns null.
     */
    private final synchronized IMediaPlayerEventsListener[] collectListeners() 
    {
        final int size = mListeners.size();
        return (size > 0) ? mListeners.toArray(new IMediaPlayerEventsListener[size]) : null;
    }
}
