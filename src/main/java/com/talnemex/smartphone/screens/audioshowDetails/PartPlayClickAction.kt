/*
 * Starts playback of a part that is ready to watch, asking for a PIN first when the availability
 * requires one.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.v3.items.WatchAvailabilityState

suspend fun partPlayClickAction(presenter: AudioshowDetailsPresenter, availability: WatchAvailabilityState, part: AudioshowDetailsItem.Part) =
    when ((availability as WatchAvailabilityState.ReadyToWatch).pinRequired) {
        // Playback starts only from the PIN helper's callback.
        true -> presenter.pinCodeInputHelper.requestPin {
            presenter.startPlayback(part)
        }
        false -> presenter.startPlayback(part)
    }
