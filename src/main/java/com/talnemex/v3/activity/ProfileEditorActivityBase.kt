/*
 * Base for profile editor screens. It fixes the layout, clears the title and binds a
 * ProfileEditorView that receives the fragment manager and a router. Subclasses decide how the
 * presenter is created from their arguments.
 */
package com.talnemex.v3.activity

import android.os.Bundle
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.ProfileEditor
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.ProfileEditorPresenter
import com.talnemex.v3.view.ProfileEditorView
import com.talnemex.v3.view.ViewContext

abstract class ProfileEditorActivityBase : MvpBindingActivity<ProfileEditorPresenter, ProfileEditor.View>() {

    override fun getLayoutRes() = R.layout.activity_profile_editor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = null
    }

    override fun createBindableView(viewContext: ViewContext) =
        ProfileEditorView(viewContext, supportFragmentManager, RouterImpl(this))
}
