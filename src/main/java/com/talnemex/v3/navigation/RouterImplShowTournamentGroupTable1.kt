/*
 * Writes three possibly null ids into the Bundle; tableId is stored under the key "group_id", not
 * under a key named after the field.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import kotlin.jvm.internal.Lambda

internal class RouterImplShowTournamentGroupTable1(
    private val competitionId: String?,
    private val stageId: String?,
    private val tableId: String?
) : Lambda<Unit>(1), Function1<Bundle, Unit> {
    override operator fun invoke(bundle: Bundle) {
        bundle.putString("competition_id", competitionId)
        bundle.putString("stage_id", stageId)
        bundle.putString("group_id", tableId)
    }
}
