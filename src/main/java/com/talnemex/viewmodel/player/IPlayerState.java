/*
 * Observable contract that exposes the player's lifecycle flags as bindable properties, so bound
 * views can follow state changes.
 */
package com.talnemex.viewmodel.player;

import android.databinding.Bindable;
import android.databinding.Observable;

public interface IPlayerState extends Observable {
    @Bindable
    boolean isPreparing();

    @Bindable
    boolean isPrepared();

    @Bindable
    boolean isPlaying();

    @Bindable
    boolean isPaused();

    @Bindable
    boolean isIdle();

    @Bindable
    boolean isBuffering();
}
