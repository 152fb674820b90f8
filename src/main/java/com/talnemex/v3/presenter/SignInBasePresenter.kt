/*
 * Drives a sign-in screen. It owns child presenters for the phone and password inputs, validates
 * them, checks whether the phone is available, and only then runs the authorize interactor. On
 * view attach it reuses cached MSISDN data or fetches it, pre-filling an empty phone field and
 * offering token sign-in through showMsisdnAuth. Every successful path ends in onAuthComplete,
 * which closes the view or loads the main page, depending on the constructor flag. Errors become
 * field messages, and callbacks go through view?. so results that arrive after detachment mostly
 * do nothing.
 */
package com.talnemex.v3.presenter

import android.support.annotation.StringRes
import com.talnemex.api.ApiAuth
import com.talnemex.api.ApiClient
import com.talnemex.api.ApiUser
import com.talnemex.api.HttpError
import com.talnemex.data.MsisdnData
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.lib.R
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.phoneformat.PhoneFormatHelper
import com.talnemex.utils.ConfigManager
import com.talnemex.utils.PageUtil
import com.talnemex.utils.ThreadUtils
import com.talnemex.v3.contract.SignInBase
import com.talnemex.v3.interactors.auth.AuthorizeUserInteractor
import com.talnemex.v3.interactors.pages.GetMainPageInteractor
import rx.android.schedulers.AndroidSchedulers

open class SignInBasePresenter<TView : SignInBase.View>(private val showMainPageWhenComplete: Boolean = false) : MvpPresenter<TView>(), SignInBase.Presenter {

    /**
     * Stays null until a fetched MSISDN is applied through setMsisdn; onViewAttached then
     * re-applies it instead of fetching again.
     */
    private var msisdnData: MsisdnData? = null

    protected val phonePresenter = bindChildTo(PhoneInputPresenter(object : TextInputPresenter.OnTextChangedListener {
        override fun onTextChanged() = onPhoneTextChanged()
    }), { it.phoneView })

    protected val passwordPresenter = bindChildTo(TextInputPresenter(null), { it.passwordView })
    /**
     * Set false only when the MSISDN fetch fails, so a failure is not retried. A success that is
     * not applied leaves it true, and the next attach fetches again.
     */
    private var needLoadMsisdn = true

    private val authorize = AuthorizeUserInteractor()
    private val getMainPage = GetMainPageInteractor()

    private val phoneHelper = PhoneFormatHelper(applicationContext)

    /**
     * Runs on every phone edit via the listener above. The formatted MSISDN is passed only when
     * both token and msisdn are non-blank; otherwise an empty string is passed.
     */
    protected open fun onPhoneTextChanged() {
        val msisdnData = msisdnData
        view?.showMsisdnAuth(msisdnData
                ?.takeIf { !it.token.isNullOrBlank() && !it.msisdn.isNullOrBlank() }
                ?.msisdn?.let { phoneHelper.format(it) } ?: "")
    }

    override fun signIn() {
        val phone = phonePresenter.text
        val password = passwordPresenter.text

        // Short-circuits, so the password is checked only after the phone passes, and only one
        // error pair is shown.
        if (validatePhone(phone) && validatePassword(password)) {
            authorize(phone, password)
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // The let returns Unit, so the elvis branch runs only when no data is cached, and loads
        // only while needLoadMsisdn is true.
        msisdnData?.let { setMsisdn(it) } ?: needLoadMsisdn.takeIf { it }?.let { loadMsisdn() }
        // Each flag is true when the matching config confirmation sequence has at least one
        // element.
        ConfigManager.getInstance().config.let { config ->
            view?.setupVisibility(!config.resetConfirmation.none(), !config.registrationConfirmation.none())
        }
    }

    protected fun validatePhone(phone: String) = if (phoneHelper.isPossiblePhone(phone)) true
    else {
        // The empty-string resource clears the other field's error.
        showError(R.string.invalid_phone_error, R.string.empty_string)
        false
    }

    private fun validatePassword(password: String?) = if (!android.text.TextUtils.isEmpty(password))
        true
    else {
        showError(R.string.empty_string, R.string.empty_password_error)
        false
    }

    internal fun showPhoneError(@StringRes errorId: Int) = showError(R.string.empty_string, errorId)

    protected fun showError(@StringRes phoneErrorId: Int, @StringRes passwordErrorId: Int) {
        if (view != null) {
            phonePresenter.setError(phoneErrorId)
            passwordPresenter.setError(passwordErrorId)
        }
    }

    /**
     * Availability is checked first. An available phone has no account, so it is reported as a bad
     * phone or password without an authorize call. Errors other than 429 or -1 only hide loading.
     */
    private fun authorize(phone: String, password: String) {
        if (view == null) return
        view?.showLoading()
        ApiAuth().checkUserAvailability(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy({ error ->
                    view?.hideLoading()
                    if (error is HttpError) {
                        if (error.hasStatus(429)) {
                            showPhoneError(R.string.too_many_tries)
                        } else if (error.hasStatus(-1)) {
                            showPhoneError(R.string.no_internet_connection)
                        }
                    }
                }, { response ->
                    val isAvailable = response.data.isAvailable
                    if (!isAvailable) {
                        completeAuthorize(phone, password)
                    } else {
                        view?.hideLoading()
                        showPhoneError(R.string.invalid_phone_or_password_error)
                    }
                })
    }

    private fun completeAuthorize(phone: String, password: String) {
        // not_confirmed opens the confirmation page with the entered credentials, posted to the UI
        // thread. Unmatched errors only hide loading.
        runWhileViewAttached(authorize.toTask(
                AuthorizeUserInteractor.Params(phone, password),
                { error ->
                    view?.hideLoading()
                    if (error is HttpError) {
                        if (error.hasError("invalid_credentials")) {
                            showPhoneError(R.string.invalid_phone_or_password_error)
                        } else if (error.hasError("not_confirmed")) {
                            ThreadUtils.runOnUiThread(Runnable {
                                PageUtil.showUserConfirmation(phone, password)
                            })
                        } else if (error.hasStatus(429)) {
                            showPhoneError(R.string.too_many_tries)
                        } else if (error.hasStatus(-1)) {
                            showPhoneError(R.string.no_internet_connection)
                        }
                    }
                },
                {
                    view?.hideLoading()
                    ThreadUtils.runOnUiThread(Runnable { onAuthComplete() })
                }))
    }

    /**
     * Success is judged by the token authenticator, not by the interactor result, so a missing
     * token still reports invalid credentials. If loading the main page fails, it falls back to
     * closing the view.
     */
    internal fun onAuthComplete() {
        if (ApiClient.getTokenAuthenticator().isUserAuthorized) {
            if (showMainPageWhenComplete) {
                runWhileViewAttached(getMainPage.toTask(onError = {
                    view?.close()
                }, onSuccess = { page ->
                    view?.showMainPage(page)
                }))
            } else {
                view?.close()
            }
        } else {
            showPhoneError(R.string.invalid_phone_or_password_error)
        }
    }

    /**
     * Clears the phone error by setting the empty-string resource. The password field is cleaned
     * as well.
     */
    protected fun cleanPasswordAndError() {
        if (view != null) {
            passwordPresenter.clean()
            phonePresenter.setError(R.string.empty_string)
        }
    }

    /**
     * The first subscribeBy lambda handles errors. On success the data is applied only when the
     * phone field is still empty, so typed input is never overwritten.
     */
    private fun loadMsisdn() {
        if (view == null) return
        view?.showLoading()
        ApiUser().getMsisdn().subscribeBy({
            needLoadMsisdn = false
            view?.hideLoading()
        }, {
            view?.hideLoading()
            if (it.data?.msisdn != null) {
                if (phonePresenter.isEmptyPhone) {
                    setMsisdn(it.data)
                }
            }
        })
    }

    /**
     * The value is stored even when null. The phone text is set only into an empty field, and the
     * refresh runs only when a view is attached.
     */
    private fun setMsisdn(msisdnData: MsisdnData?) {
        this.msisdnData = msisdnData
        if (msisdnData == null) return
        val msisdn = msisdnData.msisdn
        if (!android.text.TextUtils.isEmpty(msisdn) && phonePresenter.isEmptyPhone) {
            phonePresenter.setText(msisdn)
        }
        if (view != null) {
            onPhoneTextChanged()
            view?.hideLoading()
        }
    }

    override fun signInMsisdn() {
        val authData = msisdnData ?: return
        val msisdn = authData.msisdn
        val token = authData.token
        // Both values must be non-null and non-empty. A result other than true, including null,
        // withdraws the offer by passing an empty string.
        if (token != null && msisdn != null && token.isNotEmpty() && msisdn.isNotEmpty()) {
            view?.showLoading()
            ApiAuth().authorizeByToken(msisdn, token)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                            {
                                view?.showMsisdnAuth("")
                                view?.hideLoading()
                            },
                            {
                                if (it != true) {
                                    view?.showMsisdnAuth("")
                                    view?.hideLoading()
                                } else {
                                    onAuthComplete()
                                }
                            }
                    )
        }
    }

    /**
     * Delegates straight to the view; no state changes here.
     */
    override fun signInVK() {
        view?.showVKSignIn()
    }
}
