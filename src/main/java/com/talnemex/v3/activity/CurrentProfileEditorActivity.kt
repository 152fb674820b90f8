/*
 * Reuses the shared profile editor screen and supplies the presenter from
 * ProfileEditorPresenter.current().
 */
package com.talnemex.v3.activity

import com.talnemex.v3.presenter.ProfileEditorPresenter

class CurrentProfileEditorActivity : ProfileEditorActivityBase() {
    override fun createMvpPresenter() = ProfileEditorPresenter.current()
}
