/*
 * Builds program event view holders, each given a new ProgramEventInfoClickListener that reaches
 * the router of this creator's parent grid on click.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.viewholders.ProgramEventInfoViewHolder

class ProgramEventInfoViewHolderCreator(val parent: VerticalGridCreator)
    : Function2<Unit, View, ProgramEventInfoViewHolder> {
    override operator fun invoke(receiver: Unit, view: View): ProgramEventInfoViewHolder {
        return ProgramEventInfoViewHolder(view, ProgramEventInfoClickListener(this))
    }
}
