/*
 * Wraps a callback as a function object that simply runs it when invoked.
 */
package com.talnemex.smartphone.screens.downloads.series

private class ChooseQualityIfNeededAndThenTask(
    private val task: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        task()
    }
}
