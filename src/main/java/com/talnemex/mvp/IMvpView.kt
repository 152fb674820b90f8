/*
 * View side: attaches a typed presenter, or casts an untyped one first.
 */
package com.talnemex.mvp

interface IMvpView<PresenterContract> : CanAttach<PresenterContract>, CanDetach {
    fun castAndAttach(target: Any)
}
