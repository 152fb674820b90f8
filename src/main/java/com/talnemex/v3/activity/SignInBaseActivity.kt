package com.talnemex.v3.activity

import com.talnemex.mvp.MvpPresenter

/**
 * Base of the sign-in screens (SignInDefaultActivity, SignInSimpleActivity): a layout bound to the
 * sign-in view through data binding.
 */
abstract class SignInBaseActivity<TPresenter : MvpPresenter<TView>, TView : Any> : MvpBindingActivity<TPresenter, TView>()
