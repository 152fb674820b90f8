package com.talnemex.coroutineplayer.events

import com.talnemex.eventbasedplayer.PlayerEvent
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel

/**
 * A channel to send events and wait for new event
 */
open class EventsChannel<T> private constructor(
    private val wrappedInitialValue: EventWrapper<T>?
) : EventsSource<T>, PlayerEvent<T> {
    constructor() : this(null)
    constructor(initialValue: T) : this(EventWrapper(initialValue))

    private val channel: BroadcastChannel<EventWrapper<T>> =
        BroadcastChannel<EventWrapper<T>>(Channel.CONFLATED).also {
            // Seeds the conflated channel so the first subscriber sees the initial value as the
            // previous event.
            wrappedInitialValue?.let { wrapped -> it.trySend(wrapped) }
        }

    override fun send(data: T) {
        // Never suspends: a conflated channel keeps only the newest value, and an unread one is
        // replaced.
        channel.trySend(EventWrapper(data))
    }

    /**
     * Block the coroutine and pass every following event to [onNext], until the channel is closed.
     * @param startWithPreviousEvent - optional parameter to deliver the latest event that was
     * sent before the subscription was opened
     */
    override suspend fun blockAndConsumeEachNext(
        startWithPreviousEvent: Boolean,
        onNext: (T) -> Unit
    ) {
        val eventsSubscription = channel.openSubscription()
        try {
            // A conflated broadcast subscription starts holding the latest value, so this poll
            // takes only the event sent before subscribing. Without it the loop below would replay
            // that event.
            val previousEvent = eventsSubscription.tryReceive().getOrNull()
            if (startWithPreviousEvent && previousEvent != null) onNext(previousEvent.value)
            for (event in eventsSubscription) {
                onNext(event.value)
            }
        } finally {
            // Releases the subscription even when onNext throws or the coroutine is cancelled.
            eventsSubscription.cancel()
        }
    }

    /**
     * Get latest event. If it wasn't send yet - will block and wait for event
     */
    override suspend fun getLatestOrWaitForIt(): T {
        val eventsSubscription = channel.openSubscription()
        try {
            // Returns the stored latest event at once if one exists; otherwise suspends until the
            // first send.
            return (eventsSubscription.tryReceive().getOrNull() ?: eventsSubscription.receive()).value
        } finally {
            eventsSubscription.cancel()
        }
    }

    /**
     * Block the coroutine and wait for event, that was send after point of invocation
     */
    suspend fun waitForNextEvent(): T {
        val eventsSubscription = channel.openSubscription()
        try {
            // Discards the latest event held at subscribe time so only an event sent after this
            // call is returned.
            eventsSubscription.tryReceive().getOrNull()
            return eventsSubscription.receive().value
        } finally {
            eventsSubscription.cancel()
        }
    }

    /**
     * Block the coroutine and wait for an event that satisfies [condition].
     * Returns when such an event arrives or the channel is closed.
     * Consumed events are:
     * 1. The latest event that was sent before the subscription was opened
     * 2. Events that are not satisfied by [condition]
     */
    suspend fun waitUntil(condition: (T) -> Boolean) {
        val eventsSubscription = channel.openSubscription()
        try {
            // Skips the pre-existing latest event, so a condition already true before the call
            // does not end the wait.
            eventsSubscription.tryReceive().getOrNull()
            for (event in eventsSubscription) {
                if (condition(event.value)) return
            }
        } finally {
            eventsSubscription.cancel()
        }
    }
}
