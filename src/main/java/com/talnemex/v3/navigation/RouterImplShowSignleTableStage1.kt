/*
 * Writes the competition and stage ids under "competition_id" and "stage_id"; either may be null
 * and is still written, never skipped.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import kotlin.jvm.internal.Lambda

internal class RouterImplShowSignleTableStage1(
    private val competitionId: String?,
    private val stageId: String?
) : Lambda<Unit>(1), Function1<Bundle, Unit> {
    override operator fun invoke(bundle: Bundle) {
        bundle.putString("competition_id", competitionId)
        bundle.putString("stage_id", stageId)
    }
}
