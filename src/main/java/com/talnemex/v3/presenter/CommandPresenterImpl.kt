/*
 * Adapts a plain callback into a CommandPresenter, invoking it on every click.
 */
package com.talnemex.v3.presenter

class CommandPresenterImpl(private val onClickCallback: () -> Unit) : CommandPresenter() {
    override fun onClick() {
        onClickCallback()
    }
}
