/*
 * Removes a program event's reminder through the shared RemindersManager, reporting only
 * completion or error.
 */
package com.talnemex.v3.interactors

import com.talnemex.mvp.interactors.CompletableInteractor
import com.talnemex.v3.entities.RemindersManager
import com.talnemex.v3.items.ProgramEventInfoItem
import rx.Completable

class DeleteReminderInteractor : CompletableInteractor<ProgramEventInfoItem> {
    private val remindersManager = RemindersManager

    /**
     * toCompletable discards the value deleteReminderAsync emits.
     */
    override fun interact(params: ProgramEventInfoItem): Completable =
        remindersManager
            .deleteReminderAsync(params)
            .toCompletable()
}
