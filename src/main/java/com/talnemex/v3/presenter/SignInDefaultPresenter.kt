/*
 * Presenter for the default sign-in screen that shows a "why register" sentence built from the app
 * config and routes the user to sign-up or password reset. The config subscription can finish
 * before or after a view is attached. So the sentence is cached and pushed to the view both when
 * it arrives and on every attach.
 */
package com.talnemex.v3.presenter

import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.lib.R
import com.talnemex.utils.ConfigManager
import com.talnemex.utils.PageUtil
import com.talnemex.utils.SentenceWithLinks
import com.talnemex.utils.SentenceWithLinksFactory
import com.talnemex.v3.contract.SignInDefault
import rx.android.schedulers.AndroidSchedulers

class SignInDefaultPresenter(showMainPageWhenComplete: Boolean = false) : SignInBasePresenter<SignInDefault.View>(showMainPageWhenComplete), SignInDefault.Presenter {

    /**
     * Stays null until the config stream emits, so nothing is shown before then.
     */
    private var whyRegisterSentence: SentenceWithLinks? = null

    init {
        // Runs for the presenter's whole life; each config emission is turned into a sentence on
        // the subscribing thread and delivered on the main thread.
        ConfigManager.getInstance()
                .configAsync
                .map { SentenceWithLinksFactory.getInstance().createSignInWhyRegisterSentence(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    this.whyRegisterSentence = it
                    showWhyRegisterSentence()
                })
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // Re-shows the cached sentence, since a view attached after the config arrived would
        // otherwise never receive it.
        showWhyRegisterSentence()
    }

    private fun showWhyRegisterSentence() {
        whyRegisterSentence?.also { view?.showWhyRegisterSentence(it) }
    }

    override fun startPasswordResetFlow() {
        // The boolean resource picks between the web page and the native screen, which is seeded
        // with the current phone text.
        if (applicationContext.resources.getBoolean(R.bool.use_web_registration)) {
            PageUtil.showSignUpWeb()
        } else {
            PageUtil.showPasswordReset(phonePresenter.text)
        }
        // Clears the password field and error after leaving the screen either way.
        cleanPasswordAndError()
    }

    override fun startSignUpFlow() {
        if (applicationContext.resources.getBoolean(R.bool.use_web_registration)) {
            PageUtil.showSignUpWeb()
        } else {
            PageUtil.showSignUp(phonePresenter.text)
        }
        cleanPasswordAndError()
    }
}
