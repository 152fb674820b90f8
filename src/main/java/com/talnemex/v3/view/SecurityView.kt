/*
 * Renders the security settings screen and forwards switch toggles and the change-PIN click to the
 * presenter. showState picks which of the loading, offline and content panels is visible from the
 * status, and fills the controls through showContent only when the status is CONTENT and content
 * is present. The ignoreSwitches flag is shared between showContent and the checked-change
 * listeners, so switch states set by code are not reported back to the presenter as user actions.
 * Every presenter call is a safe call, so events that arrive while no presenter is attached are
 * dropped.
 */
package com.talnemex.v3.view

import android.support.v4.app.FragmentManager
import android.support.v7.widget.SwitchCompat
import android.view.View
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.v3.contract.Security
import com.talnemex.v3.items.ScreenState
import com.talnemex.v3.items.ScreenStatus
import com.talnemex.v3.items.SecurityStatus

class SecurityView(
    private val loadingIndicator: View,
    private val noInternet: View,
    private val contentLayout: View,
    private val pinSwitch: SwitchCompat,
    private val changePin: View,
    private val parentalControlTitle: View,
    private val parentalControlSwitch: SwitchCompat,
    private val fingerprintLayout: View,
    private val fingerprintSwitch: SwitchCompat,
    private val fingerprintTitle: View,
    fragmentManager: FragmentManager
) : MvpView<Security.Presenter>(), Security.View {

    /**
     * True only while showContent runs; while it is set, every checked-change listener drops the
     * event.
     */
    private var ignoreSwitches = false
    override val pinCodeValidatorView: PinCodeValidatorView = PinCodeValidatorView(fragmentManager)

    init {
        changePin.setOnClickListener { presenter?.changePin() }
        // A user toggle maps to the matching enable or disable call; the same pattern follows for
        // parental control and fingerprint.
        pinSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (!ignoreSwitches) {
                if (isChecked) {
                    presenter?.enablePin()
                } else {
                    presenter?.disablePin()
                }
            }
        }
        parentalControlSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (!ignoreSwitches) {
                if (isChecked) {
                    presenter?.enableParentalControl()
                } else {
                    presenter?.disableParentalControl()
                }
            }
        }

        fingerprintSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (!ignoreSwitches) {
                if (isChecked) {
                    presenter?.enableFingerprint()
                } else {
                    presenter?.disableFingerprint()
                }
            }
        }
    }

    override fun showState(state: ScreenState<SecurityStatus>) {
        loadingIndicator.setVisible(state.status == ScreenStatus.LOADING)
        noInternet.setVisible(state.status == ScreenStatus.OFFLINE)
        contentLayout.setVisible(state.status == ScreenStatus.CONTENT)

        // When content is present but the status is not CONTENT, the controls keep their last
        // values and stay hidden with the content layout.
        state.content
            ?.takeIf { state.status == ScreenStatus.CONTENT }
            ?.let { showContent(it) }
    }

    private fun showContent(content: SecurityStatus) {
        // Raised before any isChecked assignment because changing isChecked fires the listener;
        // without it, rendering pinEnabled = true would call enablePin again.
        ignoreSwitches = true
        pinSwitch.isChecked = content.pinEnabled
        changePin.apply {
            // With PIN off, change-PIN and the parental and fingerprint controls are greyed out,
            // but their switches still take the checked values from content.
            isEnabled = content.pinEnabled
            isClickable = content.pinEnabled
        }

        parentalControlTitle.isEnabled = content.pinEnabled
        parentalControlSwitch.apply {
            isEnabled = content.pinEnabled
            isChecked = content.parentalControlEnabled
        }

        // The fingerprint row is hidden when unavailable, yet its switch is still updated below.
        fingerprintLayout.setVisible(content.fingerprintAvailable)
        fingerprintTitle.isEnabled = content.pinEnabled
        fingerprintSwitch.apply {
            isEnabled = content.pinEnabled
            isChecked = content.fingerprintEnabled
        }
        // Cleared so later user toggles reach the presenter again.
        ignoreSwitches = false
    }
}
