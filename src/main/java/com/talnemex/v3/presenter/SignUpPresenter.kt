/*
 * Drives a sign-up form with name, email, phone and password fields, checking each field when its
 * editing completes and enabling the continue button from the name, password and phone state.
 * Continuing validates name, password and phone, and the phone check asks the server whether the
 * number is free, caching the answer for the last number checked. Once these checks pass,
 * eulaAcceptanceMode switches the view to the licence screen and changes what cancelling does.
 * Accepting sends the registration, puts rate-limit and connection errors on the phone field, and
 * on success opens user confirmation and resets the form.
 */
package com.talnemex.v3.presenter

import android.support.annotation.StringRes
import android.text.TextUtils
import com.talnemex.api.ApiAuth
import com.talnemex.api.HttpError
import com.talnemex.api.util.BaseServerResponse
import com.talnemex.data.UserAvailability
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.tasks.toTask
import com.talnemex.phoneformat.PhoneFormatHelper
import com.talnemex.utils.ConfigManager
import com.talnemex.utils.Email
import com.talnemex.utils.PageUtil
import com.talnemex.utils.SentenceWithLinksFactory
import com.talnemex.v3.contract.SignUp
import com.talnemex.v3.interactors.core.SimpleSingleInteractor
import com.talnemex.v3.items.ConfigItem

class SignUpPresenter(predefinedPhone: String?) : MvpPresenter<SignUp.View>(), SignUp.Presenter {
    /**
     * Carries the values that registrationInteractor sends to registerUser; name and email are
     * nullable.
     */
    class UserRegistration(val phone: String, val password: String, val name: String?, val email: String?)

    /**
     * Set by a successful continueToEula and cleared by clean(); updateViewState reads it to pick
     * the screen, and cancelRegistration reads it to choose between a dialog and leaving.
     */
    private var eulaAcceptanceMode: Boolean = false
    /**
     * Written only in the success callback of an availability lookup, so a failed lookup keeps the
     * previous cache and the next validation asks the server again.
     */
    private var lastCheckedPhone: String? = null
    private var lastCheckedPhoneAvailable: Boolean = false
    private val phoneHelper: PhoneFormatHelper = PhoneFormatHelper(applicationContext)

    private val registrationInteractor = SimpleSingleInteractor<BaseServerResponse, UserRegistration> { user ->
        ApiAuth().registerUser(user.phone, user.password, user.name, user.email).toSingle()
    }

    private val configInteractor = SimpleSingleInteractor<ConfigItem, NoParams> { _ ->
        ConfigManager.getInstance().configAsync.toSingle()
    }

    private val checkUserAvailabilityInteractor = SimpleSingleInteractor<UserAvailability, String> { phone ->
        ApiAuth().checkUserAvailability(phone).map { it.data }.toSingle()
    }

    /**
     * One listener shared by all four fields, so any text change recomputes the continue button
     * state.
     */
    private val onTextChangedListener = object : TextInputPresenter.OnTextChangedListener {
        override fun onTextChanged() {
            updateContinueButton()
        }
    }

    private val name: TextInputPresenter = bindChildTo(TextInputPresenter(onTextChangedListener), { it.nameView })
    private val email: TextInputPresenter = bindChildTo(TextInputPresenter(onTextChangedListener), { it.emailView })
    private val phone: PhoneInputPresenter = bindChildTo(PhoneInputPresenter(onTextChangedListener), { it.phoneView })
    private val password: TextInputPresenter = bindChildTo(TextInputPresenter(onTextChangedListener), { it.passwordView })

    private val minPasswordLength: Int

    init {
        // A null or empty predefined phone leaves the phone field untouched.
        if (predefinedPhone != null && !predefinedPhone.isEmpty()) {
            phone.setText(predefinedPhone)
        }
        name.setOnEditCompleteListener(object : TextInputPresenter.OnEditCompleteListener {
            override fun onEditComplete() {
                validateName()
            }
        })
        phone.setOnEditCompleteListener(object : TextInputPresenter.OnEditCompleteListener {
            override fun onEditComplete() {
                // Passing false means a lookup started here only fills the cache and never
                // advances to the licence screen.
                validatePhone(false)
            }
        })
        password.setOnEditCompleteListener(object : TextInputPresenter.OnEditCompleteListener {
            override fun onEditComplete() {
                validatePassword()
            }
        })
        email.setOnEditCompleteListener(object : TextInputPresenter.OnEditCompleteListener {
            override fun onEditComplete() {
                validateEmail()
            }
        })
        // Read once and used both for the length check and as the count in the plural message.
        minPasswordLength = resources.getInteger(com.talnemex.lib.R.integer.password_min_length)
        val instance = ConfigManager.getInstance()
        // Visibility is decided once at construction, from the config available at that moment.
        email.setVisible(instance.config.isRegistrationEmailRequired)
    }

    override fun continueToEula() {
        // Short-circuit order makes the phone check run last, so a network lookup starts only
        // after name and password pass. For a number not yet cached, validatePhone(true) returns
        // false now, and its success callback calls continueToEula again. That second call finds
        // the number in the cache and passes.
        if (validateName() && validatePassword() && validatePhone(true)) {
            eulaAcceptanceMode = true
            updateViewState()
        }
    }

    override fun acceptEula() {
        val registration = UserRegistration(phone.text, password.text, name.text, email.text)
        // Only HttpError failures are handled: status 429 and -1 put a message on the phone field,
        // other statuses show the server error dialog, and any other error type is ignored.
        runWhileViewAttached(registrationInteractor.toTask(registration,
                { error: Throwable ->
                    if (error is HttpError) {
                        if (error.hasStatus(429)) {
                            phone.setError(com.talnemex.lib.R.string.too_many_tries)
                        } else if (error.hasStatus(-1)) {
                            phone.setError(com.talnemex.lib.R.string.no_internet_connection)
                        } else {
                            val view = view
                            view?.showServerErrorDialog()
                        }
                    }
                },
                { _: BaseServerResponse -> showUserConfirmation() }))
    }

    override fun cancelRegistration() {
        // On the licence screen cancelling asks for confirmation first; on the form it returns
        // straight to sign-in.
        if (eulaAcceptanceMode) {
            val view = view
            view?.showCancelRegistrationDialog()
        } else {
            backToSignIn()
        }
    }

    override fun signInWithEnteredPhone() {
        PageUtil.showSignIn(phone.text)
    }

    override fun backToSignIn() {
        PageUtil.showSignIn()
    }

    override fun resetPassword() {
        PageUtil.showPasswordReset(phone.text)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // View calls are made through a nullable view, so state pushed while detached is lost;
        // redrawing on attach restores the screen and the button.
        updateViewState()
        updateContinueButton()
    }

    private fun showUserConfirmation() {
        // Phone and password are passed on before clean() wipes the fields, so this order is
        // required.
        PageUtil.showUserConfirmation(phone.text, password.text, true)
        clean()
    }

    private fun clean() {
        password.clean()
        name.clean()
        phone.clean()
        // Clearing the mode before updateViewState returns the view to the registration form
        // rather than the licence screen.
        eulaAcceptanceMode = false
        updateViewState()
    }

    private fun updateViewState() {
        // The config is fetched asynchronously on each call, and eulaAcceptanceMode is read when
        // it arrives, not when this method is called.
        runWhileViewAttached(configInteractor.toTask(NoParams()) { config: ConfigItem ->
            if (eulaAcceptanceMode) {
                val view = view
                view?.showEulaAcceptance(SentenceWithLinksFactory.getInstance().createSignUpLicenseSentence(config))
            } else {
                val view = view
                view?.showUserRegistration(SentenceWithLinksFactory.getInstance().createSignUpFixlineRegistrationMessage(config))
            }
        })
    }

    private fun validatePassword(): Boolean {
        if (password.isEmpty) {
            password.setError(com.talnemex.lib.R.string.empty_password_error)
            return false
        } else if (password.text.length < minPasswordLength) {
            password.setError(resources.getString(com.talnemex.lib.R.string.password_should_contains_n_symbols,
                    resources.getQuantityString(com.talnemex.lib.R.plurals.symbols, minPasswordLength, minPasswordLength)))
            return false
        }
        return true
    }

    private fun validateName(): Boolean {
        if (name.isEmpty) {
            name.setError(com.talnemex.lib.R.string.enter_your_name)
            return false
        }
        return true
    }

    private fun validateEmail(): Boolean {
        // An empty email is accepted; only non-empty text is parsed.
        if (email.isNotEmpty) {
            val parsed = Email.parse(email.text)
            if (parsed.isInValid) {
                email.setError(com.talnemex.lib.R.string.invalid_email_error)
                return false
            }
        }
        return true
    }


    // A phone not checked yet is looked up asynchronously and reported as invalid for now;
    // the lookup result is cached and, if requested, resumes continueToEula().
    private fun validatePhone(completeAfterValidation: Boolean): Boolean {
        // Returns true only when the text equals lastCheckedPhone and that number was available.
        // For a new number "A", the first call starts a lookup and returns false; if "A" is
        // available, the next call with "A" returns true without a request.
        val text = phone.text
        if (phoneHelper.isWrongPhone(text)) {
            showErrorOnName(com.talnemex.lib.R.string.invalid_phone_error)
        } else if (!TextUtils.equals(text, lastCheckedPhone)) {
            // Errors other than 429 and -1 show nothing and leave the cache as it was.
            runWhileViewAttached(checkUserAvailabilityInteractor.toTask(text,
                    { error: Throwable ->
                        if (error is HttpError) {
                            if (error.hasStatus(429)) {
                                showErrorOnName(com.talnemex.lib.R.string.too_many_tries)
                            } else if (error.hasStatus(-1)) {
                                showErrorOnName(com.talnemex.lib.R.string.no_internet_connection)
                            }
                        }
                    },
                    { availability: UserAvailability ->
                        lastCheckedPhone = text
                        // text was captured when the call began, so the cache records the number
                        // actually checked even if the field changed while the request was
                        // running.
                        lastCheckedPhoneAvailable = availability.isAvailable
                        if (!lastCheckedPhoneAvailable) {
                            showPhoneAlreadyRegistered()
                        } else if (completeAfterValidation) {
                            continueToEula()
                        }
                    }))
        } else {
            if (!lastCheckedPhoneAvailable) {
                showPhoneAlreadyRegistered()
            } else {
                return true
            }
        }
        return false
    }

    private fun showErrorOnName(@StringRes resId: Int) {
        // Sets the error on the phone field.
        phone.setError(resId)
    }

    private fun showPhoneAlreadyRegistered() {
        val view = view
        view?.showPhoneAlreadyRegistered()
    }

    private fun updateContinueButton() {
        // isReadyToRegister uses phone.isPossiblePhone rather than the availability check, so an
        // enabled button does not mean continueToEula will pass.
        if (isReadyToRegister) {
            val view = view
            view?.enableContinueButton()
        } else {
            val view = view
            view?.disableContinueButton()
        }
    }

    /**
     * Email plays no part here, so an empty or hidden email field never disables the button.
     */
    private val isReadyToRegister: Boolean
        get() = !name.isEmpty && !password.isEmpty && phone.isPossiblePhone
}
