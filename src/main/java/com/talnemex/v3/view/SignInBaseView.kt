/*
 * Base sign-in view that exposes its state as data-binding observables and forwards bound actions
 * to the presenter. The presenter drives the screen through showLoading, setupVisibility and
 * showMsisdnAuth, which only set observables that the layout reads through the getter functions.
 * User actions go the other way through signIn, signInMsisdn and signInVK, while navigation goes
 * through the router and close finishes the activity. Subclasses fix the presenter type.
 */
package com.talnemex.v3.view

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import com.talnemex.utils.ConfigManager
import com.talnemex.v3.contract.SignInBase
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.items.SocialType
import com.talnemex.v3.navigation.Router

open class SignInBaseView<TPresenter : SignInBase.Presenter>(viewContext: ViewContext, private val router: Router) :
    ObservableView<TPresenter>(viewContext), SignInBase.View {
    override val phoneView = TextInputView(viewContext)
    override val passwordView = TextInputView(viewContext)

    private val isLoading = ObservableBoolean()
    /**
     * Starts as an empty string until showMsisdnAuth sets a number.
     */
    private val msiSdnAuth = ObservableField<String>("")
    private val resetPasswordEnabled = ObservableBoolean()
    private val registerUserEnabled = ObservableBoolean()
    /**
     * Read once at construction, so later config changes are not seen by this view.
     */
    private val isVkVisible = ConfigManager.getInstance().config.oauthProviders.contains(SocialType.VK)

    fun isLoading(): ObservableBoolean = isLoading
    fun msisdnAuth(): ObservableField<String> = msiSdnAuth
    fun resetPasswordEnabled(): ObservableBoolean = resetPasswordEnabled
    fun signUpEnabled(): ObservableBoolean = registerUserEnabled
    fun isVkVisible() = isVkVisible

    override fun showMsisdnAuth(number: String) = msiSdnAuth.set(number)

    fun signIn() {
        presenter?.signIn()
    }

    fun signInMsisdn() {
        presenter?.signInMsisdn()
    }

    fun signInVK() {
        presenter?.signInVK()
    }

    override fun showMainPage(page: PageItem) {
        router.resumeMain()
    }

    override fun close() {
        // Finishes only when an activity exists and is not already finishing, so repeated close
        // calls do not call finish twice.
        activity?.takeUnless { it.isFinishing }?.finish()

    }

    override fun showVKSignIn() {
        router.showSocialSignIn(SocialType.VK)
    }

    override fun setupVisibility(reset: Boolean, registration: Boolean) {
        // For example, setupVisibility(true, false) enables reset password and disables sign-up.
        resetPasswordEnabled.set(reset)
        registerUserEnabled.set(registration)
    }

    override fun showLoading() = isLoading.set(true)
    override fun hideLoading() = isLoading.set(false)
}
