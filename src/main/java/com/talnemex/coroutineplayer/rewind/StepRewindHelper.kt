package com.talnemex.coroutineplayer.rewind

import com.talnemex.eventbasedplayer.state.RewindDirection
import kotlin.math.max
import kotlin.math.min

class StepRewindHelper {
    private val speedHelper = StepRewindSpeedHelper()

    companion object {
        // we stop rewind at the last 10 seconds
        private const val maxMsToEndForSeek = 10000
    }

    /**
     * Steps are increased during rewind actions with timedelta <= [StepRewindSpeedHelper.msToResetStepSpeed]
     * If one step is more than 10 percent of duration we reset it to previous step for faster and more accurate rewinding
     */
    fun calculateNextStepRewindPosition(
        startPositionMs: Int,
        duration: Int,
        direction: RewindDirection
    ): Int {
        // Forward steps never pass this point, ten seconds before the end.
        val seek = duration - maxMsToEndForSeek
        val sign = if (direction == RewindDirection.FORWARD) 1 else -1
        return speedHelper.getPositiveStepSpeed(direction, duration)
            .let { speed -> speed * sign + startPositionMs }
            .let { target ->
                when {
                    // Checked first, so for content under ten seconds a negative target becomes
                    // zero.
                    target < 0 -> 0
                    // Past the limit, a forward step keeps the current position if already beyond
                    // it, so it never jumps back; backward never moves forward.
                    target > seek -> {
                        if (direction == RewindDirection.FORWARD) {
                            max(seek, startPositionMs)
                        } else {
                            min(seek, startPositionMs)
                        }
                    }
                    else -> target
                }
            }
    }
}
