package com.talnemex.coroutineplayer.events

import java.util.concurrent.TimeUnit

/**
 * This is a source for events that is possible to consume
 */
interface EventsSource<out T> {
    /**
     * Waits for the next event and passes it to provided callback. By default works as always observe
     * will be called for only non initial events, until [startWithPreviousEvent] is set to true.
     */
    suspend fun blockAndConsumeEachNext(
        startWithPreviousEvent: Boolean = false,
        onNext: (T) -> Unit
    )

    /**
     * Returns the latest one consumed event
     */
    suspend fun getLatestOrWaitForIt(): T

    /**
     * Every overload above two sources builds a tree of two-source CombinedEventsSources, so an
     * update from any input travels up through at most three nesting levels before the user's
     * combine runs. With 3 inputs the tree is ((1,2),3), and with 10 inputs it is
     * ((1,2),(3,4),(5,6),(7,8),(9,10)) fed into the 5-source overload, which is itself
     * ((p1,p2),(p3,p4),p5) fed into the 3-source overload. Changing the arity of any overload
     * therefore changes the shape of every overload that calls into it.
     */
    companion object {
        /**
         * Creates the events source that will emit Unit (event without any value needed) on defined
         * [interval] and [timeUnit]
         */
        fun interval(interval: Long, timeUnit: TimeUnit): EventsSource<Unit> =
            IntervalEventsSource(interval = interval, timeUnit = timeUnit)

        /**
         * Creates the events source that will emit the combined latest event values when at least one of the inputs will be updated
         */
        fun <T1, T2, R> combineLatest(
            source1: EventsSource<T1>,
            source2: EventsSource<T2>,
            combine: (T1, T2) -> R
        ): EventsSource<R> =
            CombinedEventsSources(source1 = source1, source2 = source2, combine = combine)

        /**
         * Creates the events source that will emit the combined latest event values when at least one of the 3 input sources will be updated
         */
        fun <T1, T2, T3, R> combineLatest(
            source1: EventsSource<T1>,
            source2: EventsSource<T2>,
            source3: EventsSource<T3>,
            combine: (T1, T2, T3) -> R
        ): EventsSource<R> =
            combineLatest(source1 = combineAsPair(source1, source2), source2 = source3) { pair, t3 ->
                combine(pair.first, pair.second, t3)
            }

        /**
         * Creates the events source that will emit the combined latest event values when at least one of the 4 input sources will be updated
         */
        fun <T1, T2, T3, T4, R> combineLatest(
            source1: EventsSource<T1>,
            source2: EventsSource<T2>,
            source3: EventsSource<T3>,
            source4: EventsSource<T4>,
            combine: (T1, T2, T3, T4) -> R
        ): EventsSource<R> =
            combineLatest(
                source1 = combineAsPair(source1, source2),
                source2 = combineAsPair(source3, source4)
            ) { pair1, pair2 ->
                combine(pair1.first, pair1.second, pair2.first, pair2.second)
            }

        /**
         * Creates the events source that will emit the combined latest event values when at least one of the 5 input sources will be updated
         */
        fun <T1, T2, T3, T4, T5, R> combineLatest(
            source1: EventsSource<T1>,
            source2: EventsSource<T2>,
            source3: EventsSource<T3>,
            source4: EventsSource<T4>,
            source5: EventsSource<T5>,
            combine: (T1, T2, T3, T4, T5) -> R
        ): EventsSource<R> =
            combineLatest(
                source1 = combineAsPair(source1, source2),
                source2 = combineAsPair(source3, source4),
                source3 = source5
            ) { pair1, pair2, t3 ->
                combine(pair1.first, pair1.second, pair2.first, pair2.second, t3)
            }

        /**
         * Creates the events source that will emit the combined latest event values when at least one of the 6 input sources will be updated
         */
        fun <T1, T2, T3, T4, T5, T6, R> combineLatest(
            source1: EventsSource<T1>,
            source2: EventsSource<T2>,
            source3: EventsSource<T3>,
            source4: EventsSource<T4>,
            source5: EventsSource<T5>,
            source6: EventsSource<T6>,
            combine: (T1, T2, T3, T4, T5, T6) -> R
        ): EventsSource<R> =
            combineLatest(
                source1 = combineAsPair(source1, source2),
                source2 = combineAsPair(source3, source4),
                source3 = combineAsPair(source5, source6)
            ) { pair1, pair2, pair3 ->
                combine(
                    pair1.first,
                    pair1.second,
                    pair2.first,
                    pair2.second,
                    pair3.first,
                    pair3.second
                )
            }

        /**
         * Creates the events source that will emit the combined latest event values when at least one of the 7 input sources will be updated
         */
        fun <T1, T2, T3, T4, T5, T6, T7, R> combineLatest(
            source1: EventsSource<T1>,
            source2: EventsSource<T2>,
            source3: EventsSource<T3>,
            source4: EventsSource<T4>,
            source5: EventsSource<T5>,
            source6: EventsSource<T6>,
            source7: EventsSource<T7>,
            combine: (T1, T2, T3, T4, T5, T6, T7) -> R
        ): EventsSource<R> =
            combineLatest(
                source1 = combineAsPair(source1, source2),
                source2 = combineAsPair(source3, source4),
                source3 = combineAsPair(source5, source6),
                source4 = source7
            ) { pair1, pair2, pair3, t3 ->
                combine(
                    pair1.first,
                    pair1.second,
                    pair2.first,
                    pair2.second,
                    pair3.first,
                    pair3.second,
                    t3
                )
            }

        /**
         * Creates the events source that will emit the combined latest event values when at least one of the 8 input sources will be updated
         */
        fun <T1, T2, T3, T4, T5, T6, T7, T8, R> combineLatest(
            source1: EventsSource<T1>,
            source2: EventsSource<T2>,
            source3: EventsSource<T3>,
            source4: EventsSource<T4>,
            source5: EventsSource<T5>,
            source6: EventsSource<T6>,
            source7: EventsSource<T7>,
            source8: EventsSource<T8>,
            combine: (T1, T2, T3, T4, T5, T6, T7, T8) -> R
        ): EventsSource<R> =
            combineLatest(
                source1 = combineAsPair(source1, source2),
                source2 = combineAsPair(source3, source4),
                source3 = combineAsPair(source5, source6),
                source4 = combineAsPair(source7, source8)
            ) { pair1, pair2, pair3, pair4 ->
                combine(
                    pair1.first,
                    pair1.second,
                    pair2.first,
                    pair2.second,
                    pair3.first,
                    pair3.second,
                    pair4.first,
                    pair4.second
                )
            }

        /**
         * Creates the events source that will emit the combined latest event values when at least one of the 9 input sources will be updated
         */
        fun <T1, T2, T3, T4, T5, T6, T7, T8, T9, R> combineLatest(
            source1: EventsSource<T1>,
            source2: EventsSource<T2>,
            source3: EventsSource<T3>,
            source4: EventsSource<T4>,
            source5: EventsSource<T5>,
            source6: EventsSource<T6>,
            source7: EventsSource<T7>,
            source8: EventsSource<T8>,
            source9: EventsSource<T9>,
            combine: (T1, T2, T3, T4, T5, T6, T7, T8, T9) -> R
        ): EventsSource<R> =
            combineLatest(
                source1 = combineAsPair(source1, source2),
                source2 = combineAsPair(source3, source4),
                source3 = combineAsPair(source5, source6),
                source4 = combineAsPair(source7, source8),
                source5 = source9
            ) { pair1, pair2, pair3, pair4, t5 ->
                combine(
                    pair1.first,
                    pair1.second,
                    pair2.first,
                    pair2.second,
                    pair3.first,
                    pair3.second,
                    pair4.first,
                    pair4.second,
                    t5
                )
            }

        /**
         * Creates the events source that will emit the combined latest event values when at least one of the 10 input sources will be updated
         */
        fun <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, R> combineLatest(
            source1: EventsSource<T1>,
            source2: EventsSource<T2>,
            source3: EventsSource<T3>,
            source4: EventsSource<T4>,
            source5: EventsSource<T5>,
            source6: EventsSource<T6>,
            source7: EventsSource<T7>,
            source8: EventsSource<T8>,
            source9: EventsSource<T9>,
            source10: EventsSource<T10>,
            combine: (T1, T2, T3, T4, T5, T6, T7, T8, T9, T10) -> R
        ): EventsSource<R> =
            combineLatest(
                source1 = combineAsPair(source1, source2),
                source2 = combineAsPair(source3, source4),
                source3 = combineAsPair(source5, source6),
                source4 = combineAsPair(source7, source8),
                source5 = combineAsPair(source9, source10)
            ) { pair1, pair2, pair3, pair4, pair5 ->
                combine(
                    pair1.first,
                    pair1.second,
                    pair2.first,
                    pair2.second,
                    pair3.first,
                    pair3.second,
                    pair4.first,
                    pair4.second,
                    pair5.first,
                    pair5.second
                )
            }

        /**
         * Wraps two sources into one that emits Pair values, so the larger overloads can reuse the
         * smaller ones. Each call creates a new CombinedEventsSources, so an N-source combine
         * makes about N/2 of these intermediate sources plus the nodes of the overload it
         * delegates to. The pair is rebuilt whenever either side updates, and the user's combine
         * only ever sees the unpacked first and second values. The order matters: pair.first
         * always comes from source1 and pair.second from source2, and the calling overloads rely
         * on that to put the arguments back in the right positions when calling combine.
         */
        private fun <T1, T2> combineAsPair(
            source1: EventsSource<T1>,
            source2: EventsSource<T2>
        ) = CombinedEventsSources(source1 = source1, source2 = source2) { value1, value2 ->
            value1 to value2
        }
    }
}
