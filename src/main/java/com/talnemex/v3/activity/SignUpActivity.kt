/*
 * Sign-up screen that binds a SignUpView into a data-binding layout and starts the presenter with
 * the "phone" extra.
 */
package com.talnemex.v3.activity

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import com.talnemex.smartphone.R
import com.talnemex.utils.BRJava
import com.talnemex.v3.contract.SignUp
import com.talnemex.v3.presenter.SignUpPresenter
import com.talnemex.v3.view.SignUpView
import com.talnemex.v3.view.ViewContextImpl

class SignUpActivity : MvpActivity<SignUpPresenter, SignUp.View>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.sign_up)
    }

    /**
     * super is not called, so Back never closes the screen directly; it asks the presenter to
     * cancel registration and does nothing while no presenter exists.
     */
    override fun onBackPressed() {
        mvpPresenter?.cancelRegistration()
    }

    override fun createMvpView(): SignUp.View {
        val v = DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_sign_up_v3)
        val model = SignUpView(ViewContextImpl(this))
        // The same object serves as the binding model and as the returned MVP view.
        v.setVariable(BRJava.MODEL, model)
        return model
    }

    override fun createMvpPresenter() = SignUpPresenter(getSafeStringExtra("phone"))
}
