/*
 * Pairs an account view, which shows options or loading and can close, with a presenter whose
 * calls open sub-screens or sign out.
 */
package com.talnemex.v3.contract

object Account {

    interface View {
        fun showOptions(options: AccountOptions)
        fun showLoading()
        fun close()
    }

    interface Presenter {
        fun openSecurity()
        fun openManageAccountScreen()
        fun openCardsList()
        fun openPromoCode()
        fun openChangePasswordScreen()
        fun signOut()
    }
}
