/*
 * Stateless view callback that sends the user to the router's sign-in screen.
 */
package com.talnemex.smartphone.screens.audioshowDetails

object GoToSignInAction : (AudioshowDetailsContract.View) -> Unit {
    override fun invoke(view: AudioshowDetailsContract.View) =
        view.router.signIn()
}
