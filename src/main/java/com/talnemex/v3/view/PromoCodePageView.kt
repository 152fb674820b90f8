/*
 * Wires a promo code text field, an activate button and a progress view to the presenter. Each
 * text edit is forwarded as the new code, and both the button and the keyboard's Done action ask
 * the presenter to activate. showState redraws progress, error and button state from the
 * presenter's state, and a successful activation navigates to the promo products through the
 * router.
 */
package com.talnemex.v3.view

import android.support.design.widget.TextInputLayout
import android.view.View
import android.view.inputmethod.EditorInfo
import com.talnemex.kotlin.extensions.view.addOnTextChangedListener
import com.talnemex.kotlin.extensions.view.isVisible
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.PromoCodePage
import com.talnemex.v3.items.MayOfflineOrLoading
import com.talnemex.v3.items.PromoCodeItem
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.PromoCodePagePresenter

class PromoCodePageView(
        private val progress: View,
        private val promoText: TextInputLayout,
        private val activatePromo: View,
        private val router: RouterImpl
) : MvpView<PromoCodePagePresenter>(), PromoCodePage.View {

    init {
        progress.isVisible = false
        activatePromo.isVisible = true
        // The button stays disabled until a Content state enables it.
        activatePromo.isEnabled = false
        activatePromo.setOnClickListener { activate() }
        promoText.editText?.apply {
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    activate()
                }
                // Returning false leaves the editor action unconsumed, so the default keyboard
                // handling still runs after Done.
                false
            }
            addOnTextChangedListener { onCodeChanged(it?.toString()) }
        }
    }

    private fun onCodeChanged(code: String?) {
        code?.let { presenter?.onPromoCodeChanged(it.toString()) }
    }

    private fun activate() {
        presenter?.activatePromo()
    }

    override fun showState(state: MayOfflineOrLoading<PromoCodePage.PromoState>) {
        progress.isVisible = state is MayOfflineOrLoading.Loading
        // Resets the error on every state, so an old invalid-code message does not carry over.
        promoText.error = ""

        // Default for non-content states: enabled unless loading. A Content state overrides this
        // below.
        activatePromo.isEnabled = state !is MayOfflineOrLoading.Loading

        when (state) {
            is MayOfflineOrLoading.Content -> {
                val promoCode = state.content.promoCode
                promoText.editText?.setText(promoCode)
                // Puts the cursor after the restored code, so typing continues at the end.
                promoText.editText?.setSelection(promoCode.length)
                if (state.content.error) {
                    promoText.error = resources.getString(R.string.promo_invalid)
                }
                // For content, the state's own availability flag decides whether the button is
                // enabled.
                activatePromo.isEnabled = state.content.activationAvailable
            }
            else -> Unit
        }
    }

    override fun goToPromoProducts(code: PromoCodeItem) {
        router.showPromoProducts(code)
    }

}
