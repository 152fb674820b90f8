/*
 * Shared sign-in contract: views expose phone and password inputs, loading, closing and main-page
 * navigation, and presenters sign in by password, VK or MSISDN.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.PageItem

object SignInBase {
    interface View {
        fun setupVisibility(reset: Boolean, registration: Boolean)
        fun showVKSignIn()
        fun showMsisdnAuth(number: String)
        val passwordView: TextInput.View
        val phoneView: TextInput.View

        fun showLoading()
        fun hideLoading()

        fun close()
        fun showMainPage(page: PageItem)
    }

    interface Presenter {
        fun signIn()
        fun signInVK()
        fun signInMsisdn()
    }
}
