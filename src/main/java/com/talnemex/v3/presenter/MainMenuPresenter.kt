/*
 * Presenter for the main menu. On attach it streams menu state to the view and caches the last
 * state. The cached profileSelectionMode decides whether navigation closes the menu. Page clicks
 * navigate directly, or only after PIN validation when the page is secure. Profile clicks switch
 * profile through the PIN validator and then load and open the main page. Mode changes are
 * forwarded to observeState, which emits the updated state.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contracts.MainMenu
import com.talnemex.v3.interactors.pages.GetMainPageInteractor
import com.talnemex.v3.interactors.profile.SwitchProfileInteractor
import com.talnemex.v3.items.ObserveMainMenuStateInteractor

class MainMenuPresenter : MvpPresenter<MainMenu.View>(), MainMenu.Presenter {
    private val observeState = ObserveMainMenuStateInteractor()
    private val switchProfile = SwitchProfileInteractor()
    /**
     * Child presenter bound to the view's pinValidator, used for every PIN-gated action here.
     */
    private val pinCodeValidator =
        bindChildTo(PinCodeValidatorPresenter()) { it.pinValidator }
    private val getMainPage = GetMainPageInteractor()

    /**
     * Null before the first emission; the "!= true" checks then treat it as not in selection mode,
     * so the menu hides.
     */
    private var lastState: MainMenu.State? = null

    override fun onViewAttached() {
        super.onViewAttached()
        runWhileViewAttached(observeState.toTask(onNext = {
            lastState = it
            view?.renderState(it)
        }))
    }

    override fun toggleToProfileSelectionMode() {
        observeState.toggleModeProfileSelection()
    }

    override fun onMenuClosed() {
        // Closing the menu leaves profile selection mode, so it reopens in normal mode.
        observeState.switchModeProfileSelectionOff()
    }

    override fun onMenuItemClick(item: MainMenu.Item) {
        when (item) {
            is MainMenu.Item.Page -> {
                if (item.secure) {
                    // Navigation for a secure page happens only inside the valid-PIN callback.
                    pinCodeValidator.validatePinIfRequiredForSecurity(onValidPin = {
                        view?.goToPage(item.page)
                        if (lastState?.profileSelectionMode != true) {
                            view?.hideMenu()
                        }
                    })
                } else {
                    view?.goToPage(item.page)
                    if (lastState?.profileSelectionMode != true) {
                        view?.hideMenu()
                    }
                }
            }
            is MainMenu.Item.Profile -> pinCodeValidator.interactWithPinValidationIfNeeded(
                switchProfile,
                item.profile,
                doOnSuccess = {
                    onProfileSwitched()
                }
            )
        }
    }

    override fun editCurrentProfile() {
        pinCodeValidator.validatePinIfRequiredForSecurity(onValidPin = {
            view?.goToCurrentProfileEditor()
        })
    }

    private fun onProfileSwitched() {
        // The menu is hidden at once, before the main page has finished loading.
        view?.hideMenu()
        runWhileViewAttached(getMainPage.toTask(onSuccess = {
            view?.goToPage(it, true)
        }))
    }
}
