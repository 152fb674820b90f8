/*
 * Stateless function object telling a given view's router to change the PIN.
 */
package com.talnemex.smartphone.screens.audioshowDetails

private object ChangePinAction : ((AudioshowDetailsContract.View) -> Unit) {
    override fun invoke(view: AudioshowDetailsContract.View) {
        view.router.changePin()
    }
}
