/*
 * Contract for social sign-in: the presenter's handleRedirect returns a Boolean for each URL, and
 * the view shows connection state, errors and pages.
 */
package com.talnemex.v3.contract

class SocialSignIn {
    interface Presenter {
        fun handleRedirect(url: String): Boolean
    }

    interface View {
        fun setHasInternetConnection(hasConnection: Boolean)
        fun closePage()
        fun showErrorMessage(message: String)
        fun showMainPage()
        fun showPageByUrl(url: String)
    }

}
