/*
 * Presents security settings by mirroring a live security status stream onto the view and turning
 * user actions into page navigation or interactor runs. The latest ScreenState is cached in
 * lastState. It is re-shown right away on each attach and replaced by every emission of the
 * observation task, which runs while the view is attached. Each action handler checks lastState
 * first, so before the first emission every action does nothing. Parental control changes go
 * through a child PIN validator presenter bound to the view's validator view.
 */
package com.talnemex.v3.presenter

import com.talnemex.app.Page
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.pagemanager.PageManager
import com.talnemex.v3.contract.Security
import com.talnemex.v3.interactors.core.ObserveScreenStateInteractor
import com.talnemex.v3.interactors.security.ChangeParentalControlInteractor
import com.talnemex.v3.interactors.security.DisableFingerprintInteractor
import com.talnemex.v3.interactors.security.ObserveSecurityStatusInteractor
import com.talnemex.v3.items.ScreenState
import com.talnemex.v3.items.SecurityStatus

class SecurityPresenter :
    MvpPresenter<Security.View>(), Security.Presenter {

    /**
     * Child presenter tied to the view's pinCodeValidatorView; here only toggleParentalControl
     * uses it.
     */
    private val pinCodeValidator = bindChildTo(PinCodeValidatorPresenter()) { it.pinCodeValidatorView }

    private val changeParentalControl = ChangeParentalControlInteractor()
    private val disableFingerprint = DisableFingerprintInteractor()

    /**
     * Stays null until the first status emission, and all action handlers rely on it to decide
     * whether to act.
     */
    private var lastState: ScreenState<SecurityStatus>? = null

    private val observeStatus = ObserveScreenStateInteractor(ObserveSecurityStatusInteractor())

    override fun onViewAttached() {
        super.onViewAttached()
        // Shows the cached state before the new task starts, so a re-attached view shows the last
        // known status without waiting for the first emission.
        lastState?.also { view?.showState(it) }
        runWhileViewAttached(observeStatus.toTask {
            lastState = it
            view?.showState(it)
        })
    }

    override fun changePin() {
        // changePin and disablePin act only when pinEnabled is true, and enablePin only when it is
        // false; a null state or null content makes all three do nothing.
        if (lastState?.content?.pinEnabled == true) {
            PageManager.getInstance().showPage(Page.CHANGE_PIN)
        }
    }

    override fun enablePin() {
        if (lastState?.content?.pinEnabled == false) {
            PageManager.getInstance().showPage(Page.CREATE_PIN)
        }
    }

    override fun disablePin() {
        if (lastState?.content?.pinEnabled == true) {
            PageManager.getInstance().showPage(Page.DROP_PIN)
        }
    }

    override fun enableParentalControl() {
        toggleParentalControl(toggleFrom = false)
    }

    override fun disableParentalControl() {
        toggleParentalControl(toggleFrom = true)
    }

    override fun enableFingerprint() {
        // Both fingerprint actions check only fingerprintAvailable, not whether fingerprint is
        // currently on.
        if (lastState?.content?.fingerprintAvailable == true) {
            PageManager.getInstance().showPage(Page.ENABLE_FINGERPRINT)
        }
    }

    override fun disableFingerprint() {
        if (lastState?.content?.fingerprintAvailable == true) {
            // Disabling runs the interactor directly, with no PIN check, as a task tied to the
            // view's attachment.
            runWhileViewAttached(disableFingerprint.toTask())
        }
    }

    /**
     * toggleFrom is the value the setting must hold now. For example, enableParentalControl passes
     * false, so nothing happens unless parentalControlEnabled is false.
     */
    private fun toggleParentalControl(toggleFrom: Boolean) {
        lastState?.content?.also { content ->
            if (content.parentalControlEnabled == toggleFrom) {
                // The interactor receives the new value, !toggleFrom, and runs after any PIN check
                // the validator requires. On an error or a cancelled PIN check the cached state is
                // re-shown, so the switch returns to the value that still holds.
                pinCodeValidator.interactWithPinValidationIfNeeded(
                    interactor = changeParentalControl,
                    params = !toggleFrom,
                    doOnErrorOrCancel = { lastState?.also { view?.showState(it) } }
                ) {
                    // result is ignored
                }
            }
        }
    }
}
