/*
 * Profile editor screen whose presenter is built from the optional ProfileItem stored under the
 * "item" argument, which may be null.
 */
package com.talnemex.v3.activity

import com.talnemex.v3.items.ProfileItem
import com.talnemex.v3.presenter.ProfileEditorPresenter

class ProfileEditorActivity : ProfileEditorActivityBase() {
    override fun createMvpPresenter(): ProfileEditorPresenter {
        return ProfileEditorPresenter.from(getArgumentsSafe().getSerializable("item") as ProfileItem?)
    }
}
