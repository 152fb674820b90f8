/*
 * Account editing contract: the presenter receives user edits and the save confirmation, and the
 * view renders one State and can be closed.
 */
package com.talnemex.v3.contract

import android.support.annotation.StringRes
import com.talnemex.v3.items.AccountInfo

object ManageAccount {

    interface Presenter {
        fun onInfoChangedByUser(info: AccountInfo)

        fun onSaveConfirmed()
    }

    interface View : CanBeClosed {
        fun renderState(state: State)
    }

    /**
     * Distinguishes idle and loading from three dialog cases.
     */
    enum class Status {
        IDLE,
        LOADING,
        SERVER_ERROR_DIALOG,
        SAVE_CONFIRMATION_DIALOG,
        EXIT_WITHOUT_SAVE_DIALOG
    }

    /**
     * Each error field is a string resource id; a null field means there is no message for that
     * field.
     */
    data class State(
        val status: Status? = null,
        val info: AccountInfo? = null,
        @param:StringRes val emailError: Int? = null,
        @param:StringRes val countryError: Int? = null,
        @param:StringRes val cityError: Int? = null,
        @param:StringRes val postcodeError: Int? = null,
        @param:StringRes val addressError: Int? = null
    )
}
