/*
 * Presenter side: attaches a typed view, casts untyped targets, detaches, destroys.
 */
package com.talnemex.mvp

interface IMvpPresenter<ViewContract> : CanAttach<ViewContract>, CanDetach {
    fun destroy()
    fun castAndAttach(target: Any?)
}
