/*
 * Stateless view callback that opens the router's subscriptions screen and needs no content.
 */
package com.talnemex.smartphone.screens.audioshowDetails

object GoToSubscriptionsAction : (AudioshowDetailsContract.View) -> Unit {
    override fun invoke(view: AudioshowDetailsContract.View) =
        view.router.subscriptions()
}
