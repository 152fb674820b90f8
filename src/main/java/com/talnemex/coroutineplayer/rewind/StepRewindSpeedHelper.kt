/*
 * Picks a step size from a fixed ladder of speeds, climbing one rung per repeated press;
 * lastStepInfo carries the previous press between calls, so each call both reads and replaces it.
 */
package com.talnemex.coroutineplayer.rewind

import com.talnemex.eventbasedplayer.state.RewindDirection

class StepRewindSpeedHelper {

    companion object {
        private const val msToResetStepSpeed = 2000
        private val stepSpeeds = intArrayOf(3000, 10000, 15000, 30000, 45000, 60000, 300000)
    }

    private var lastStepInfo: StepInfo? = null

    fun getPositiveStepSpeed(direction: RewindDirection, duration: Int, timestamp: Long = System.currentTimeMillis()): Int {
        val maxAllowedStepSpeed = duration / 10
        // A press in the other direction, or more than msToResetStepSpeed ms after the last,
        // yields null here and restarts at index 0.
        val previousStep = lastStepInfo
            ?.takeIf { it.direction == direction && timestamp - it.timestamp <= msToResetStepSpeed }
            ?.iterationIndex
        
        val iterationIndex = previousStep?.let { index ->
            val nextStepSpeed = stepSpeeds.getOrNull(index + 1)
            // Steps stop growing at a tenth of the duration: for 200000 ms the cap is 20000, so
            // presses go 3000, 10000, 15000, then stay at 15000.
            if (nextStepSpeed == null || nextStepSpeed > maxAllowedStepSpeed) {
                index
            } else {
                index + 1
            }
        } ?: 0

        lastStepInfo = StepInfo(direction, iterationIndex, timestamp)
        return stepSpeeds.getOrNull(iterationIndex) ?: stepSpeeds.last()
    }

    private data class StepInfo(
        val direction: RewindDirection? = null,
        val iterationIndex: Int = 0,
        val timestamp: Long = 0L
    )
}
